/*
 * Abstract base that creates and initialises a FileList, registers itself as its delegate, and
 * receives outcomes through onResult keyed by a long id. Result maps numeric codes to SAFE, UNSAFE
 * or UNAVAILABLE.
 */
package com.garrobex.security.detect;

import com.solmetro.gd.ndkproxy.util.FileList;

public abstract class ContentChecker {
    public FileList fileList = new FileList();

    public ContentChecker() {
        // init runs before setDelegate, so the list is set up before it holds a reference to this
        // object.
        this.fileList.init();
        this.fileList.setDelegate(this);
    }

    public abstract void onResult(long id, Result result);

    public static enum Result {
        SAFE(0),
        UNSAFE(1),
        UNAVAILABLE(2);

        private int code = 0;

        private Result(int code) {
            this.code = code;
        }

        /**
         * Linear search over values(): fromValue(1) returns UNSAFE, while a value matching no
         * code, such as 3, returns null.
         */
        public static ContentChecker.Result fromValue(long value) {
            ContentChecker.Result[] results = values();
            int count = results.length;

            for(int index = 0; index < count; ++index) {
                ContentChecker.Result result = results[index];
                if ((long)result.code == value) {
                    return result;
                }
            }

            return null;
        }
    }

    public static enum MsgType {
        GENERIC,
        SMS;
    }
}
