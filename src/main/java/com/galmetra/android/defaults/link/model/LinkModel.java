/*
 * Fetches data for the link screen from the server or the local contact store and reports each
 * outcome to the LinkPresenter given at construction. Each public method builds a request through
 * ServiceManager, composes it with RxJavaUtil so the ResponseModel envelope is unwrapped to its
 * payload, and subscribes with an Observer whose onNext and onError call presenter success or
 * failure callbacks. Subscription handles are kept in fields so detachModel can cancel requests
 * still running; getLinkTerminal and getCurrentConcurrent use the inherited mSubscription instead.
 */
package com.galmetra.android.defaults.link.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.eim.api.EimService;
import com.galmetra.android.defaults.eim.util.EimUtil;
import com.galmetra.android.defaults.eim.util.PinyinComparator;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.link.api.LinkService;
import com.galmetra.android.defaults.link.domain.OpenLinkTerminal;
import com.galmetra.android.defaults.link.presenter.LinkPresenter;
import com.galmetra.android.defaults.uc.repository.ContactsLocalDataSource;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

/**
 * openlink业务处理类
 */
public class LinkModel extends BaseMVPModel {

    private LinkPresenter mPresenter;
    /**
     * Handles for the contacts and terminal-info requests, kept so detachModel can stop their
     * callbacks reaching the presenter after detach.
     */
    private Subscription mAllContactsSubscription;
    private Subscription mListTerminalInfoSubscription;

    public LinkModel(LinkPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
        // The null check covers a detach before the request was ever started; the isUnsubscribed
        // check skips handles already finished or cancelled.
        if (mAllContactsSubscription != null && !mAllContactsSubscription.isUnsubscribed()) {
            mAllContactsSubscription.unsubscribe();
        }
        if (mListTerminalInfoSubscription != null && !mListTerminalInfoSubscription.isUnsubscribed()) {
            mListTerminalInfoSubscription.unsubscribe();
        }
    }

    /**
     * 获取企业号所有联系人
     */
    public void getAllContacts() {
        // The update check runs at once on the calling thread when getAllContacts is called, not
        // at subscription, and its Boolean picks the data source in the flatMap below.
        Observable<Boolean> observable = Observable.just(EimUtil.isNeedToUpdateContacts());
        mAllContactsSubscription = observable.flatMap(new Func1<Boolean, Observable<List<EimContacts>>>() {

            @Override
            public Observable<List<EimContacts>> call(Boolean isNeedToUpdateFromServer) {
                Observable<List<EimContacts>> observable;
                // True loads the whole contact list for MainApplication.getCorpCode() from
                // EimService, unwrapping the ResponseModel to its list; false reads the list
                // cached by ContactsLocalDataSource, which saveContactsList below refreshes.
                if (isNeedToUpdateFromServer) {
                    EimService service = ServiceManager.getService(EimService.class);
                    Observable<ResponseModel<List<EimContacts>>> modelObservable
                            = service.loadAllContactsWithPinyin(MainApplication.getCorpCode());
                    observable = modelObservable.compose(RxJavaUtil.<List<EimContacts>>applySchedulersAndHandleError());
                } else {
                    observable = Observable.just(ContactsLocalDataSource.getAllContacts());
                }
                return observable;
            }
        }).compose(RxJavaUtil.<List<EimContacts>>applySchedulers())
                .subscribe(new Observer<List<EimContacts>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Network and unwrap failures become an AppErrorInfo so the presenter sees one
                // error type on every failure path.
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                mPresenter.getAllContactsFailed(appErrorInfo);
            }

            @Override
            public void onNext(List<EimContacts> contactsList) {
                // A result that isNotEmptyList rejects, from server or cache, is reported as a
                // failure with a fixed cause message, so the presenter never gets an empty
                // success.
                if (!ListUtil.isNotEmptyList(contactsList)) {
                    AppErrorInfo appErrorInfo = new AppErrorInfo();
                    appErrorInfo.setCause("获取所有联系人失败");
                    mPresenter.getAllContactsFailed(appErrorInfo);
                    return;
                }

                // Pinyin is filled in first so PinyinComparator has values to compare; the list is
                // sorted in place, so the same sorted object reaches the presenter and the local
                // store.
                EimUtil.fillPinYin(contactsList);
                Collections.sort(contactsList, new PinyinComparator());
                mPresenter.getAllContactsSuccess(contactsList);
                // Saving runs after the presenter callback, and also runs when the list was read
                // from the cache itself.
                ContactsLocalDataSource.saveContactsList(contactsList);
            }
        });
    }
    /**
     * 获取用户联系人
     */
    public void getLinkTerminal() {
        LinkService linkService = ServiceManager.getService(LinkService.class);

        OpenLinkTerminal openLinkTerminal = new OpenLinkTerminal();
        // The query carries only the search type USER; no other filter is set before it is sent to
        // listTerminal.
        openLinkTerminal.setSearchType("USER");

        Observable<ResponseModel<List<OpenLinkTerminal>>> observable =
                linkService.listTerminal(openLinkTerminal);

        // Stored in the inherited mSubscription, which getCurrentConcurrent also assigns, so
        // whichever request starts later replaces the handle kept there.
        mSubscription = observable.compose(RxJavaUtil.<List<OpenLinkTerminal>>applySchedulersAndHandleError()).
                subscribe(new Observer<List<OpenLinkTerminal>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mPresenter.getLInkTerminalFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<OpenLinkTerminal> openLinkTerminals) {
                        mPresenter.getLinkTerminalSuccess(openLinkTerminals);
                    }
                });
    }

    /**
     * Calls listTerminalInfo with no query and reports to the same presenter callbacks as
     * getLinkTerminal, so the presenter cannot tell the two results apart.
     */
    public void getListTerminalInfo() {
        LinkService linkService = ServiceManager.getService(LinkService.class);
        Observable<ResponseModel<List<OpenLinkTerminal>>> observable = linkService.listTerminalInfo();
        mListTerminalInfoSubscription = observable.compose(RxJavaUtil.<List<OpenLinkTerminal>>
                applySchedulersAndHandleError())
                .subscribe(new Observer<List<OpenLinkTerminal>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mPresenter.getLInkTerminalFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<OpenLinkTerminal> openLinkTerminals) {
                        mPresenter.getLinkTerminalSuccess(openLinkTerminals);
                    }
                });
    }
    /**
     * 获取当前加入会议人数
     */
    public void getCurrentConcurrent() {
        LinkService linkService = ServiceManager.getService(LinkService.class);
        Observable<ResponseModel<Integer>> observable = linkService.getCurrentConcurrent();
        mSubscription = observable.compose(RxJavaUtil.<Integer>applySchedulersAndHandleError()).
                subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        // Failure goes through getLInkTerminalFailed, the callback the terminal
                        // requests use; a received count is passed unchanged to
                        // getCurrentConcurrentSuccess.
                        mPresenter.getLInkTerminalFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Integer i) {
                        mPresenter.getCurrentConcurrentSuccess(i);
                    }
                });
    }
}
