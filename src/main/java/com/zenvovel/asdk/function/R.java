package com.zenvovel.asdk.function;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int slide_in_from_bottom = 2130771998;
        public static final int slide_out_to_bottom = 2130771999;

        private anim() {
        }
    }

    public static final class drawable {
        public static final int zenvovel_asdk_dialog_bg = 2131165304;
        public static final int zenvovel_asdk_load01 = 2131165305;
        public static final int zenvovel_asdk_load02 = 2131165306;
        public static final int zenvovel_asdk_load03 = 2131165307;
        public static final int zenvovel_asdk_load04 = 2131165308;
        public static final int zenvovel_asdk_load05 = 2131165309;
        public static final int zenvovel_asdk_load06 = 2131165310;
        public static final int zenvovel_asdk_load07 = 2131165311;
        public static final int zenvovel_asdk_load08 = 2131165312;
        public static final int zenvovel_asdk_loading = 2131165313;
        public static final int zenvovel_asdk_loading_bg = 2131165314;
        public static final int zenvovel_asdk_plugin_dialog_bg = 2131165318;

        private drawable() {
        }
    }

    public static final class id {
        public static final int zenvovel_asdk_dialog_loading_iv = 2131230850;
        public static final int zenvovel_asdk_plugin_dialog_bind_login_gv = 2131230851;
        public static final int zenvovel_asdk_plugin_dialog_cancel_tv = 2131230852;
        public static final int zenvovel_asdk_plugin_dialog_grid_title_tv = 2131230853;
        public static final int zenvovel_asdk_plugin_dialog_share_gv = 2131230854;
        public static final int zenvovel_asdk_plugin_grid_item_iv = 2131230855;
        public static final int zenvovel_asdk_plugin_grid_item_tv = 2131230856;
        public static final int zenvovel_asdk_plugin_item_share_iv = 2131230857;
        public static final int zenvovel_asdk_plugin_item_share_tv = 2131230858;

        private id() {
        }
    }

    public static final class layout {
        public static final int zenvovel_asdk_dialog_loading = 2131427366;
        public static final int zenvovel_asdk_plugin_dialog_grid_layout = 2131427367;
        public static final int zenvovel_asdk_plugin_dialog_share_layout = 2131427368;
        public static final int zenvovel_asdk_plugin_grid_item = 2131427369;
        public static final int zenvovel_asdk_plugin_item_share = 2131427370;

        private layout() {
        }
    }

    public static final class style {
        public static final int zenvovel_asdk_dialog_style = 2131689982;
        public static final int popwindow_anim_style = 2131689988;

        private style() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2131820554;

        private xml() {
        }
    }
}
