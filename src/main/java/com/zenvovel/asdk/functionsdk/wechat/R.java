package com.zenvovel.asdk.functionsdk.wechat;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int zenvovel_asdk_plugin_channel_wechat_login = 2131165315;
        public static final int zenvovel_asdk_plugin_channel_wechat_share_session = 2131165316;
        public static final int zenvovel_asdk_plugin_channel_wechat_share_timeline = 2131165317;

        private drawable() {
        }
    }
}
