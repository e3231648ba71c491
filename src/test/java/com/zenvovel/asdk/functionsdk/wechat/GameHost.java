package com.zenvovel.asdk.functionsdk.wechat;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;

import com.zenvovel.asdk.core.plugins.function.entity.ShareParams;
import com.zenvovel.asdk.core.plugins.function.listener.ShareListener;
import com.zenvovel.asdk.core.util.ResUtils;
import com.zenvovel.asdk.function.FunctionManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The game's part in the tests: its activity, handed to FunctionManager, and taps in the dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {
    protected Activity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FunctionManager.getInstance().onCreate(activity);
    }

    /** Params with every field set, a fresh image and a mock listener. */
    protected static ShareParams params(int shareType) {
        ShareParams params = new ShareParams();
        params.setShareType(shareType);
        params.setText("text");
        params.setTitle("title");
        params.setUrl("http://127.0.0.1/page");
        params.setMusicUrl("http://127.0.0.1/song.mp3");
        params.setWxUserName("gh_user");
        params.setWxPath("pages/index");
        params.setImageData(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        params.setShareListener(mock(ShareListener.class));
        return params;
    }

    /** The share dialog's grid, else the bind dialog's. */
    protected static GridView grid() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView share = dialog.findViewById(ResUtils.getIdentifier("zenvovel_asdk_plugin_dialog_share_gv", "id"));
        return share != null ? share : dialog.findViewById(ResUtils.getIdentifier("zenvovel_asdk_plugin_dialog_bind_login_gv", "id"));
    }

    /** What the open dialog lists: each item's words, or with icons each item's icon. */
    protected static List<Object> listed(boolean icons) {
        GridView grid = grid();
        List<Object> listed = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            listed.add(((Map<?, ?>) grid.getItemAtPosition(i)).get(icons ? "icon" : "content"));
        }
        return listed;
    }

    protected static void tap(String content) {
        int position = listed(false).indexOf(content);
        grid().performItemClick(null, position, position);
    }

    /** Runs what other threads post to the main looper until the mock is called, for 5 s at most. */
    protected static void idleUntilCalled(Object mock) throws InterruptedException {
        for (int i = 0; i < 200 && mockingDetails(mock).getInvocations().isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
