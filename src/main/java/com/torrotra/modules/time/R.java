package com.torrotra.modules.time;

public final class R {
    public static final class plurals {
        public static final int conversation_conference_ongoing = 0x7f100003;
    }
    public static final class string {
        public static final int symphony = 0x7f12040a;
        public static final int generic_token_and = 0x7f120099;
        public static final int generic_token_colon = 0x7f12009a;
        public static final int generic_token_comma = 0x7f12009b;
        public static final int generic_token_yesterday = 0x7f12009c;
        public static final int error_message_decryption = 0x7f120056;
        public static final int error_message_suppressed = 0x7f120057;
        public static final int message_preview_prefix = 0x7f1200bc;
        public static final int external_abbreviated = 0x7f12008f;
        public static final int conversation_conference_started = 0x7f120044;
    }
}
