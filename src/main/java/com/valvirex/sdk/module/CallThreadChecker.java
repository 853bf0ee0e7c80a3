/*
 * ProcessHandler given to CallModuleProcessor when thread checking is on; isOffCallThread
 * delegates to CallModule, which compares the current thread with its looper's thread.
 */
package com.valvirex.sdk.module;

import vulture.module.call.ProcessHandler;

final class CallThreadChecker implements ProcessHandler {

    private final CallModule callModule;

    private CallThreadChecker(CallModule callModule) {
        this.callModule = callModule;
    }

    public static ProcessHandler create(CallModule callModule) {
        return new CallThreadChecker(callModule);
    }

    @Override
    public boolean isOffCallThread() {
        return callModule.isOffCallThread();
    }
}
