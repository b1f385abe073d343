package com.dalvafen.app;

public final class Manifest
{

    /**
     * Permissions required to receive messages
     */
    public static final class permission
    {
        /**
         * Prefix shared by this app's permission names, joined with the suffix below.
         */
        private static final String PREFIX = "com.dalvafen.app.permission.";

        /**
         * Permission to receive messages.
         */
        public static final String C2D_MESSAGE = PREFIX + "C2D_MESSAGE";

    }

}
