/*
 * Shows the contacts stored on the device in a list, filters them as the user types, jumps to a
 * first letter picked on a side bar, and fetches a contact's info from the server before opening
 * the detail screen. onCreate must call initView, initEvent and initSearchBar in that order,
 * because later steps use the views and the adapter set up by earlier ones. mContactsList keeps
 * the full stored list, and filtered results go only to the adapter. The side bar and the soft
 * keyboard share the screen, so the bar is hidden while the keyboard is up.
 */
package com.galmetra.android.defaults.link.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.link.adapter.LinkContactsAdapter;
import com.galmetra.android.defaults.link.api.LinkService;
import com.galmetra.android.defaults.link.util.SoftKeyBoardListener;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.uc.repository.ContactsLocalDataSource;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;
import com.galmetra.android.mc.comp.siderLetter.SideBar;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;

public class LinkContactsActivity extends BaseAppCompatActivity {

    private EditTextWithClear link_contact_search_edit;
    private List<EimContacts> mContactsList;
    private ListView link_contacts_list_view;
    private TextView link_contact_letter_tv;
    private LinkContactsAdapter mContactsAdapter;
    private Handler handler = new Handler();
    /**
     * Returned by alphaIndexer when no row matches the touched letter, in which case the list is
     * left where it is.
     */
    private static final int NOT_FIND = -1;
    private SideBar link_contacts_sideBar;
    private ImageView dis_return_btn;
    private FrameLayout link_contacts_layout;
    private LinearLayout link_contacts_search_null_ll;

    public static final String CONTACTS_LIST = "contacts_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_contacts);
        initView();
        initEvent();
        initSearchBar();
    }

    private void initView() {
        // Starts as an empty list so the field is never null, and is replaced in initEvent by the
        // stored contacts.
        mContactsList = new ArrayList<EimContacts>();
        link_contacts_layout = (FrameLayout) findViewById(R.id.link_contacts_layout);
        link_contacts_list_view = (ListView) findViewById(R.id.link_contacts_list_view);
        link_contact_letter_tv = (TextView) findViewById(R.id.link_contact_letter_tv);
        link_contacts_sideBar = (SideBar) findViewById(R.id.link_contacts_sideBar);
        dis_return_btn = (ImageView) findViewById(R.id.return_btn);
        link_contacts_search_null_ll = (LinearLayout) findViewById(R.id.link_contacts_search_null_ll);
    }

    private void initEvent() {
        // The search always filters against this full list, so deleting characters widens the
        // results again instead of narrowing an already filtered set.
        mContactsList = ContactsLocalDataSource.getAllContacts();
        // The first call creates the adapter with this list. Later calls find mContactsAdapter
        // non-null and only re-attach the existing adapter, ignoring the list passed in.
        showContactsList(mContactsList);
        initSideLetterBar();
        dis_return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initSearchBar() {
        link_contact_search_edit = (EditTextWithClear) findViewById(R.id.link_contact_search_edit);
        link_contact_search_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Touch-mode focus is turned on only after the field is tapped.
                link_contact_search_edit.setFocusableInTouchMode(true);
            }
        });
        // Registers the keyboard listener before the watcher, so the side bar toggles from the
        // first keyboard change.
        IsShowSoftKeyBoard();
        if (link_contact_search_edit != null) {
            link_contact_search_edit.addTextChangedListener(new TextWatcher() {

                public void onTextChanged(CharSequence charSequence, int start, int before,
                        int count) {
                    // An empty filter result hides the whole list area, side bar included, and
                    // shows the empty-search layout. Any other result shows the list again and
                    // hands the matches to the adapter.
                    if (TamUtil.filterContactsData(charSequence.toString(), mContactsList).size()
                            == 0) {
                        link_contacts_layout.setVisibility(LinearLayout.GONE);
                        link_contacts_search_null_ll.setVisibility(LinearLayout.VISIBLE);

                    } else {

                        link_contacts_layout.setVisibility(LinearLayout.VISIBLE);
                        link_contacts_search_null_ll.setVisibility(LinearLayout.GONE);
                        // Runs the same filter a second time to get the rows, since the result of
                        // the size check is not kept.
                        mContactsAdapter.updateListView(TamUtil
                                .filterContactsData(charSequence.toString(), mContactsList));
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    private void IsShowSoftKeyBoard() {
        SoftKeyBoardListener.setListener(LinkContactsActivity.this,
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {
                        // Hidden while the keyboard is shown and restored when it hides, so the
                        // bar is not squeezed above the keyboard.
                        link_contacts_sideBar.setVisibility(LinearLayout.GONE);
                    }

                    @Override
                    public void keyBoardHide(int height) {
                        link_contacts_sideBar.setVisibility(LinearLayout.VISIBLE);
                    }
                });
    }

    private void initSideLetterBar() {
        link_contacts_sideBar.setTextSize(ResourcesUtils.getDimen(R.dimen.mc_sp_8));
        link_contacts_sideBar
                .setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                    @Override
                    public void onTouchingLetterChanged(String s) {
                        link_contact_letter_tv.setText(s);
                        link_contact_letter_tv.setVisibility(LinearLayout.VISIBLE);
                        // Removing the pending hide before posting a new one restarts the
                        // one-second timer. The big letter therefore stays visible while the
                        // finger keeps moving and disappears one second after the last letter
                        // change.
                        handler.removeCallbacks(letterThread);
                        handler.postDelayed(letterThread, 1000);
                        // For example, touching "C" over displayed rows with pinyin "anna" and
                        // "chen" yields index 1, so setSelection(1) scrolls to "chen".
                        int position = alphaIndexer(s);
                        if (position != NOT_FIND) {
                            link_contacts_list_view.setSelection(position);
                        }
                    }
                });
    }

    // Hides the large letter overlay shown while touching the side bar
    private Runnable letterThread = new Runnable() {
        public void run() {
            link_contact_letter_tv.setVisibility(LinearLayout.GONE);
        }
    };

    // Position of the first contact whose pinyin starts with the given letter
    private int alphaIndexer(String s) {
        // Uses the adapter's current list rather than mContactsList, so after a search the index
        // matches the filtered rows on screen. With no adapter, or a null list, the loop does not
        // run and NOT_FIND is returned.
        if (mContactsAdapter != null) {
            List<EimContacts> currentList = mContactsAdapter.getList();
            for (int i = 0; i < (currentList != null ? currentList.size() : 0); i++) {
                // Only the pinyin is upper-cased; s is compared exactly as the side bar passed it,
                // and the first match wins.
                String py = currentList.get(i).getPinyin().toUpperCase();
                if (py.startsWith(s)) {
                    return i;
                }
            }
        }
        return NOT_FIND;
    }

    public void showContactsList(List<EimContacts> contactsList) {
        if (mContactsAdapter == null) {
            mContactsAdapter = new LinkContactsAdapter(contactsList, this);
            mContactsAdapter.setOnUserClickListener(new LinkContactsAdapter.OnUserClickListener() {

                @Override
                public void onUserClick(String userId, String userName, String faceUrl) {
                    // Clicking an entry whose id equals MainApplication.getUserId_2() does
                    // nothing, so no request is made and no screen opens.
                    if (!userId.equals(MainApplication.getUserId_2())) {
                        LinkService linkService = ServiceManager.getService(LinkService.class);
                        Observable<ResponseModel<UserInfo>> observable = linkService.getById(userId);
                        // The compose step turns the ResponseModel stream into one that emits
                        // UserInfo directly, which is why the Observer is typed on UserInfo.
                        observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                                .subscribe(new Observer<UserInfo>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // On failure the error goes to ThrowableUtil and no detail
                                        // screen is opened.
                                        ThrowableUtil.throwableToAppErrorInfo(e);
                                    }

                                    @Override
                                    public void onNext(UserInfo userInfo) {
                                        // The detail screen is started only once the user info has
                                        // arrived, and the info is passed under the "userInfo"
                                        // extra.
                                        Intent intent = new Intent(LinkContactsActivity.this,
                                                LinkUserDetailActivity.class);
                                        intent.putExtra("userInfo", userInfo);
                                        startActivity(intent);
                                    }
                                });
                    }

                }

            });
        }

        // The adapter is set only if the list view was found in the layout.
        if (link_contacts_list_view != null) {
            link_contacts_list_view.setAdapter(mContactsAdapter);
        }
    }
}
