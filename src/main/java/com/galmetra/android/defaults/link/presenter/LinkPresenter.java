/*
 * Connects the link screen to its model for three requests: the contact list, terminal info and
 * the current concurrent count. The contact and terminal requests show progress on the view, if
 * one is attached, and then ask the model. The model answers through the matching success or
 * failure method, which hides progress and hands the data or error to the view. The
 * concurrent-count request shows no progress. Every view call here is skipped while no view is
 * attached.
 */
package com.galmetra.android.defaults.link.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.link.domain.OpenLinkTerminal;
import com.galmetra.android.defaults.link.model.LinkModel;
import com.galmetra.android.defaults.link.view.LinkView;

import java.util.List;

public class LinkPresenter extends BaseMVPPresenter<LinkView, LinkModel> {

    public LinkPresenter(LinkView view) {
        attachView(view);
    }

    @Override
    protected LinkModel initModel() {
        return new LinkModel(this);
    }

    public void loadContactsData() {
        if (mView != null) {
            mView.showProgress();
        }
        // The model is asked even with no view attached; the callbacks then drop the result
        // because mView is null.
        mModel.getAllContacts();
    }

    public void getAllContactsFailed(AppErrorInfo error) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(error);
        }
    }

    public void getAllContactsSuccess(List<EimContacts> eimContactses) {
        if (mView != null) {
            mView.hideProgress();
            mView.showContactsList(eimContactses);
        }
    }

    public void getLinkTerminalInfo() {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.getListTerminalInfo();
    }

    public void getLinkTerminalSuccess(List<OpenLinkTerminal> openLinkTerminals) {
        if (mView != null) {
            mView.hideProgress();
            mView.showTerminalInfoList(openLinkTerminals);
        }
    }

    /**
     * Unlike the contact failure path, the error object is not shown; the view only gets a plain
     * fail signal for the terminal list.
     */
    public void getLInkTerminalFailed(AppErrorInfo error) {
        if (mView != null) {
            mView.hideProgress();
            mView.showTerminalInfoListFail();
        }
    }

    public void getCurrentConcurrent() {
        mModel.getCurrentConcurrent();
    }

    /**
     * A null count is ignored; the view is null-checked here, like the other callbacks.
     */
    public void getCurrentConcurrentSuccess(Integer it) {
        if (it != null && mView != null) {
            mView.setCurrentConcuurrent(it);
        }
    }
}
