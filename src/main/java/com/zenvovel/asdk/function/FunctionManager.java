/*
 * Collects the share and bind-account items that plug-ins register for the current activity and
 * shows them in grid dialogs. onCreate must run first for each activity: it stores the activity,
 * initialises ResUtils and empties both lists. share() filters items by share type, and
 * bindAccount() stores the game's AuthCallback under a new state. Both build SimpleAdapter rows
 * with gridData and open showGridDialog. That dialog closes itself before it runs the tapped
 * item's handler.
 */
package com.zenvovel.asdk.function;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.zenvovel.asdk.core.plugins.function.entity.GridItem;
import com.zenvovel.asdk.core.plugins.function.entity.ShareItem;
import com.zenvovel.asdk.core.plugins.function.entity.ShareParams;
import com.zenvovel.asdk.core.plugins.function.listener.AuthCallback;
import com.zenvovel.asdk.core.util.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Where function plug-ins offer their share and bind-account items, and where the game opens the
 * dialogs that list them.
 */
public class FunctionManager {
    /**
     * The one instance in the process; every plug-in and the game share its lists and activity.
     */
    private static final FunctionManager instance = new FunctionManager();
    private final List<ShareItem> shareItems = new ArrayList<>();
    private final List<GridItem> bindAccountItems = new ArrayList<>();
    /**
     * Null until onCreate runs; the dialogs and ResUtils both use it.
     */
    private Activity activity;

    public static FunctionManager getInstance() {
        return instance;
    }

    /**
     * Plug-ins add their items in their own onCreate, which follows this one, so the items of an
     * earlier activity are dropped here.
     */
    public void onCreate(Activity activity) {
        this.activity = activity;
        // Must run before any getIdentifier call, because ResUtils resolves names against this
        // context's package.
        ResUtils.init(activity);
        // Clearing here stops items registered for an earlier activity from showing again.
        shareItems.clear();
        bindAccountItems.clear();
    }

    public Activity getActivity() {
        return activity;
    }

    public void addShareItem(ShareItem shareItem) {
        shareItems.add(shareItem);
    }

    public void addBindAccountItem(GridItem gridItem) {
        bindAccountItems.add(gridItem);
    }

    /**
     * Lists the items that take the params' share type; a tap shares to the tapped item's scene.
     */
    public void share(final ShareParams shareParams) {
        // Kept parallel to data, so index i in both lists is the same item and a grid position
        // maps back to its ShareItem.
        final List<ShareItem> items = new ArrayList<>();
        List<Map<String, Object>> data = new ArrayList<>();
        for (ShareItem shareItem : shareItems) {
            // contains() compares boxed Integers with equals. An item with [0, 4] shows for text
            // and web-page shares but not for type 5.
            if (shareItem.getShareTypeList().contains(shareParams.getShareType())) {
                items.add(shareItem);
                data.add(gridData(shareItem.getDrawableResId(), shareItem.getContent()));
            }
        }
        showGridDialog("zenvovel_asdk_plugin_dialog_share_layout", "zenvovel_asdk_plugin_dialog_share_gv",
                "zenvovel_asdk_plugin_item_share", data, (parent, view, position, id) -> {
                    // position indexes the filtered list, not shareItems. With item A accepting
                    // [0], item B accepting [1] and a type-1 share, position 0 is B.
                    ShareItem shareItem = items.get(position);
                    // Written into the caller's params before the callback, so the object keeps
                    // the scene of the last tap.
                    shareParams.setScene(shareItem.getScene());
                    shareItem.getShareCallback().onShare(shareParams);
                });
    }

    /**
     * Keeps the callback under a new state, which the tapped item carries into its sign-in request.
     */
    public void bindAccount(AuthCallback authCallback) {
        // Current milliseconds as text. Two calls in the same millisecond give the same state, and
        // the map then keeps only the later callback.
        final String state = String.valueOf(System.currentTimeMillis());
        // Stored before the dialog opens, so the sign-in reply can find the callback by its state.
        FunctionListenerHelper.getInstance().putAuthCallback(state, authCallback);
        List<Map<String, Object>> data = new ArrayList<>();
        for (GridItem gridItem : bindAccountItems) {
            data.add(gridData(gridItem.getDrawableResId(), gridItem.getContent()));
        }
        showGridDialog("zenvovel_asdk_plugin_dialog_grid_layout", "zenvovel_asdk_plugin_dialog_bind_login_gv",
                "zenvovel_asdk_plugin_grid_item", data, (parent, view, position, id) -> {
                    // There is no filtering here, so position indexes bindAccountItems directly;
                    // the list is read at tap time.
                    GridItem gridItem = bindAccountItems.get(position);
                    // The registered GridItem itself is changed, so its state is whatever the
                    // latest bindAccount tap set.
                    gridItem.setState(state);
                    gridItem.getGridCallback().onCallback(gridItem);
                });
    }

    /**
     * Keys match the from-array in showGridDialog: "icon" feeds the item's ImageView as a resource
     * id and "content" feeds its TextView.
     */
    private static Map<String, Object> gridData(int drawableResId, String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("icon", drawableResId);
        map.put("content", content);
        return map;
    }

    /**
     * The item layout's views are named after it, with _iv and _tv.
     */
    private void showGridDialog(String layout, String gridView, String itemLayout, List<Map<String, Object>> data,
                                final AdapterView.OnItemClickListener onItemClick) {
        // A new dialog on each call, on the stored activity; a name that does not resolve yields
        // id 0.
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(ResUtils.getIdentifier(layout, "layout"));
        GridView grid = dialog.findViewById(ResUtils.getIdentifier(gridView, "id"));
        // SimpleAdapter sets the Integer under "icon" as an image resource and the String under
        // "content" as text.
        grid.setAdapter(new SimpleAdapter(activity, data, ResUtils.getIdentifier(itemLayout, "layout"),
                new String[]{"icon", "content"},
                new int[]{ResUtils.getIdentifier(itemLayout + "_iv", "id"), ResUtils.getIdentifier(itemLayout + "_tv", "id")}));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // Dismissed first, so the grid closes whatever the handler then does.
            dialog.dismiss();
            onItemClick.onItemClick(parent, view, position, id);
        });
        // The cancel view only dismisses the dialog; no callback or listener learns of the cancel.
        dialog.findViewById(ResUtils.getIdentifier("zenvovel_asdk_plugin_dialog_cancel_tv", "id"))
                .setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }
}
