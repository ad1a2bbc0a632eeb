package com.calratro.iot.admin.alibabapush;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755103;

        private string() {
        }
    }

}
