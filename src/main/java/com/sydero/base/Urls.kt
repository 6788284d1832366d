/*
 * Builds the app's server endpoint URLs once, when the companion object is first used, and exposes
 * them as read-only strings. The host comes from the "sydero.host" system property, or a built-in
 * default when it is unset. Every URL is the host plus a slash plus a path, so each endpoint
 * shares one base. The setters are private, so only the init block assigns the public values.
 */
package com.sydero.base

class Urls {

    companion object {

        /**
         * Starts as an empty string, but the init block below overwrites it before any outside
         * read.
         */
        var API_VERSION: String = ""
            private set

        var API_MY_HELP: String = ""
            private set

        var API_MY_INDEX: String = ""
            private set

        var API_BINDINDG: String = ""
            private set

        var API_SOWING: String = ""
            private set

        var API_SOWING_CLICK: String = ""
            private set

        var API_LOGIN_REGIST: String = ""
            private set

        var API_LOGIN: String = ""
            private set

        var API_SHARE: String = ""
            private set

        var API_FORGET: String = ""
            private set

        var API_ALTER: String = ""
            private set

        var API_REPLACEPASS: String = ""
            private set

        var API_CHECKVERSION: String = ""
            private set

        private var HOST: String
        private var LOGIN: String
        private var SHARE: String
        private var SOWING: String
        private var MY: String
        private var BINDING: String
        private var CHECKVERSION: String
        private var INDEX_HEADER: String

        init {
            // The property is read only once, during initialization, so setting "sydero.host"
            // after Urls is first used has no effect.
            HOST = System.getProperty("sydero.host", "http://203.0.113.10")
            LOGIN = "api/login/"
            SHARE = "api/share/index"
            SOWING = "api/sowing/"
            MY = "api/my/"
            BINDING = "api/my/binding"
            CHECKVERSION = "update.json"
            // The trailing slash is added here once, so the path constants must not start with a
            // slash; for example, API_LOGIN becomes host + "/api/login/login".
            INDEX_HEADER = "$HOST/"


            API_VERSION = "${INDEX_HEADER}version"
            API_MY_HELP = "$INDEX_HEADER$LOGIN" + "help"
            API_MY_INDEX = "$INDEX_HEADER$MY" + "index"
            API_BINDINDG = "$INDEX_HEADER$BINDING"
            API_SOWING = "$INDEX_HEADER$SOWING" + "index"
            API_SOWING_CLICK = "$INDEX_HEADER$SOWING" + "click"
            API_LOGIN_REGIST = "$INDEX_HEADER$LOGIN" + "mail"
            API_LOGIN = "$INDEX_HEADER$LOGIN" + "login"
            API_SHARE = "$INDEX_HEADER$SHARE"
            API_FORGET = "$INDEX_HEADER$LOGIN" + "forget"
            API_ALTER = "$INDEX_HEADER$LOGIN" + "alter"
            API_REPLACEPASS = "$INDEX_HEADER$LOGIN" + "replacepass"
            // CHECKVERSION sits directly under the host rather than under an api/ path.
            API_CHECKVERSION = "$INDEX_HEADER" + CHECKVERSION
        }

    }
}
