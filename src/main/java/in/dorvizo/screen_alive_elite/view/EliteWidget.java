/*
 * Draws every placed home-screen widget from the view model's current tile state. onReceive turns
 * an action-less broadcast into a full redraw by looking up all widget ids itself. Other
 * broadcasts take the normal provider path, which calls onUpdate with the ids the broadcast
 * carries.
 */
package in.dorvizo.screen_alive_elite.view;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import app.billing.MenuItem;
import app.billing.ScreenAliveViewModel;
import app.core.ServiceLocator;
import dagger.hilt.android.EntryPointAccessors;
import features.ReceiverEntryPoint;
import in.dorvizo.screen_alive_elite.R;

/**
 * Home-screen widget: shows what the tile shows, the selected item's icon and title.
 */
public class EliteWidget extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The engine sends an explicit broadcast without an action after every change; a plain
        // AppWidgetProvider ignores it, so every placed widget is redrawn here.
        if (intent.getAction() == null) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, EliteWidget.class)));
            return;
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        // Each update asks the application's graph for the view model and reads the tile state as
        // it is at that moment; nothing is cached between updates.
        ScreenAliveViewModel viewModel = ((ServiceLocator) EntryPointAccessors.fromApplication(context, ReceiverEntryPoint.class)).screenAliveViewModelProvider.get();
        MenuItem item = viewModel.tileState.selectedItem;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.elite_widget);
        views.setImageViewResource(R.id.widget_icon, item.iconResId);
        views.setTextViewText(R.id.widget_title, item.title);
        // One RemoteViews is pushed to every id at once; an empty id array draws nothing.
        manager.updateAppWidget(appWidgetIds, views);
    }
}
