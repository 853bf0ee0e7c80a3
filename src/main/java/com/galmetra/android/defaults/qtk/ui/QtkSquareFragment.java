/*
 * Fragment showing a grid of albums that can be narrowed by category; tapping an album opens its
 * detail screen. When the view is created, data loads at once if XmPlayerManager is already
 * connected. Otherwise the SDK is initialised and the load runs when it connects. The category
 * label opens QtkCategoryActivity for a result. onActivityResult then updates dimension and the
 * label and reloads the grid for the chosen category. The host must be QtkIndexActivity, which
 * also decides whether the detail screen shows the floating player.
 */
package com.galmetra.android.defaults.qtk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.qtk.adapter.QtkSquareAdapter;
import com.galmetra.android.defaults.qtk.presenter.QtkSquarePresenter;
import com.galmetra.android.defaults.qtk.util.XimalayaInitUtil;
import com.galmetra.android.defaults.qtk.view.QtkSquareView;
import com.galmetra.android.mc.character.StringUtils;
import com.ximalaya.ting.android.opensdk.model.customized.ColumnAlbumItem;
import com.ximalaya.ting.android.opensdk.model.customized.CustomizedAlbumColumnDetail;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

/** 
 * @description 精品课—广场（我的）
 */
public class QtkSquareFragment extends BaseMVPFragment<QtkSquarePresenter> implements QtkSquareView {
    private GridView mGridView;
    private TextView categoryTextView;
    /**
     * Category last chosen; null means all categories. It is passed to the detail screen with each
     * album tap.
     */
    private String dimension;

    @Override
    protected QtkSquarePresenter initPresenter() {
        return new QtkSquarePresenter(this);
    }

    public static QtkSquareFragment newInstance() {
        QtkSquareFragment qtkSquareFragment = new QtkSquareFragment();
        return qtkSquareFragment;
    }
    QtkIndexActivity qtkIndexActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        qtkIndexActivity = (QtkIndexActivity)context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qtk_square, container, false);
        mGridView = (GridView) view.findViewById(R.id.qtk_square_album_gridview);
        categoryTextView = (TextView)view.findViewById(R.id.qtk_square_category);
        categoryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), QtkCategoryActivity.class);
                intent.putExtra("selected_catagory_id", categoryTextView.getText().toString());
                // onActivityResult checks only the result code, not this request code.
                startActivityForResult(intent, 1);
            }
        });
        XmPlayerManager xmPlayerManager = XmPlayerManager.getInstance(getContext());
        if (xmPlayerManager.isConnected()) {
            // Passing null loads the unfiltered, all-categories album list.
            mPresenter.loadData(null);
        } else {
            XimalayaInitUtil.init(getContext());
            XimalayaInitUtil.setConnectListener(new XimalayaInitUtil.PlayerManagerConnectListener() {
                @Override
                public void onConnect() {
                    mPresenter.loadData(null);
                }
            });
        }
        return view;
    }

    @Override
    public void showColumnAlbumItemGridView(CustomizedAlbumColumnDetail detail) {
        QtkSquareAdapter adapter = new QtkSquareAdapter(detail.getColumnItemses(), getActivity());
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ColumnAlbumItem album = (ColumnAlbumItem) parent.getItemAtPosition(position);
                String lastRecordTrackId = null;
                if (qtkIndexActivity!=null){
                    lastRecordTrackId = qtkIndexActivity.getLastRecordTrackId();
                }
                // The floating player is flagged on only when the host reports a non-blank
                // last-played track id, including when the host is null.
                boolean isShow = false;
                if(StringUtils.isNotBlank(lastRecordTrackId)) {
                    isShow = true;
                }
                Intent intent = new Intent();
                intent.putExtra("album_id", String.valueOf(album.getId()));
                intent.putExtra("dimension", dimension);
                intent.putExtra(QtkRecentPlayActivity.ISSHOW, isShow);
                intent.setClass(getActivity(), QtkAlbumDetailActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or other non-OK results leave the category, label and grid unchanged.
        if(resultCode == Activity.RESULT_OK) {
            String category = data.getStringExtra("category");
            // "ALL" resets to the unfiltered list and restores the all-categories label text.
            if("ALL".equals(category)) {
                dimension = null;
                categoryTextView.setText(ResourcesUtils.getString(R.string.qtk_all_category));
                mPresenter.loadData(null);
            } else {
                dimension = category;
                // A category has the form "a:b". The text after the first colon becomes the label,
                // while the whole string is kept as dimension and sent to the presenter; for
                // example, "a:b" shows the label "b".
                String[] category_array = category.split(":");
                categoryTextView.setText(category_array[1]);
                mPresenter.loadData(category);
            }
        }
    }

}
