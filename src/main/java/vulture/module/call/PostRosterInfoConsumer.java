/*
 * Binds a roster info and a CallModuleProcessor into an RxJava Consumer, so each emitted value
 * reaches the processor's dispatchRoster.
 */
package vulture.module.call;

import io.reactivex.functions.Consumer;

import vulture.module.call.sdk.CallSdkJniListener;

final class PostRosterInfoConsumer implements Consumer {

    private final CallModuleProcessor owner;
    private final CallSdkJniListener.PostRosterInfo info;

    private PostRosterInfoConsumer(CallModuleProcessor owner, CallSdkJniListener.PostRosterInfo info) {
        this.owner = owner;
        this.info = info;
    }

    public static Consumer create(CallModuleProcessor owner, CallSdkJniListener.PostRosterInfo info) {
        return new PostRosterInfoConsumer(owner, info);
    }

    @Override
    public void accept(Object data) throws Exception {
        // The emitted value is cast to PostRosterInfo, so any other type throws
        // ClassCastException; the captured info goes first, the emitted one second.
        owner.dispatchRoster(info, (CallSdkJniListener.PostRosterInfo) data);
    }
}
