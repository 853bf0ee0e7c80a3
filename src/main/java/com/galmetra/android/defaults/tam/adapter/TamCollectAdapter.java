/*
 * Lists the user's collected materials in a TbcListView. loadData fetches one page from
 * TamService, filtered by the current keyword, and returns the server's page; it returns null on a
 * non-1001 code or any exception. getItemView reuses rows through a ViewHolder stored as the view
 * tag, and setItemView fills each row with the cover, title and creation time of the MaterialInfo
 * at that position. Taps and long presses go to the OnMaterialSelectedListener, so it must be set
 * before rows are touched.
 */
package com.galmetra.android.defaults.tam.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.tam.api.TamService;
import com.galmetra.android.defaults.tam.domain.MaterialInfo;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

import java.util.List;

import retrofit2.Call;

/**
 * 收藏微课adapter
 * 
 */
public class TamCollectAdapter extends BaseListViewAdapter<MaterialInfo> {

	/**
	 * Used both to build the inflater and as the Glide context for cover images.
	 */
	private Context                       mContext;
	private LayoutInflater                mInflater;
	/**
	 * Search filter sent with every collected-materials request; it stays null until setKeyword is
	 * called and is read again on each loadData, so a new keyword applies from the next load.
	 */
	private String 					mKeyword;
	/**
	 * Receives row taps and long presses; setItemView calls it without a null check.
	 */
	private OnMaterialSelectedListener    mMaterialSelectedListener;

	
	public TamCollectAdapter(TbcListView listView,Context context) {
		super(listView);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	
	@Override
	public Page<MaterialInfo> loadData(Page<MaterialInfo> page) {
		Page<MaterialInfo> result = null;
		// The incoming page's rows are cleared before the page is passed as the request argument;
		// the caller gets back the server's page, not this object.
		page.setRows(null);
		try {
			TamService service = ServiceManager.getCallService(TamService.class);
			Call<ResponseModel<Page<MaterialInfo>>> call =  service.loadMyCollectedMaterials(page, mKeyword);
			// execute() blocks the calling thread until the response arrives, and body() is null
			// for an unsuccessful HTTP status, hence the null check below.
			ResponseModel<Page<MaterialInfo>>  responseModel = call.execute().body();
			// Only a response code of 1001 yields a page; any other code leaves result null.
			if(responseModel != null && responseModel.getCode() == 1001){
				result = responseModel.getResult();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, whether network, parsing or a null service, is logged and reported to
			// the caller as a null page.
			LogUtil.error("接口请求出错，loadMyCollectedMaterials", e);
		} 
		return result;
	}

	

	@Override
	protected void updateMainView( Message msg) {
		
	}

	@Override
	protected View getItemView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// attachToRoot is false because the ListView adds the row itself; the parent is passed
		// only so the row's layout params are resolved.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tam_collect_list_item,
					parent, false);
			viewHolder = initViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			// Recycled rows carry the ViewHolder attached when they were first inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		setItemView(position, viewHolder);
		return convertView;
	}

	
	/**
	 * 给组件赋值
	 */
	private void setItemView(int position, ViewHolder viewHolder) {
		
		// position indexes itemList directly, so it must be within the list the base adapter
		// currently holds.
		final MaterialInfo materialInfo = itemList.get(position);
		
		// The default cover shows while loading and also replaces any image that fails to load.
		Glide.with(mContext)
		.load(materialInfo.getCoverImageUrl())
		.placeholder(R.drawable.graph_cover_default_img)
		.error(R.drawable.graph_cover_default_img)
		.centerCrop()
		.crossFade()
		.into(viewHolder.coverImg);
		
		viewHolder.nameTv.setText(materialInfo.getMaterialTitle());
		// Creation time is shown with a four-digit year, a month, a day, and a 24-hour hour and
		// minute.
		viewHolder.timeTv.setText(DateUtil.formatDate(materialInfo.getCreateTime(),"yyyy-MM-dd HH:mm"));
		
		// Both listeners are rebound on every bind, so a recycled row always acts on its current
		// material rather than the one it showed before.
		viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				mMaterialSelectedListener.OnMaterialLongClick(materialInfo.getMaterialId(),materialInfo.getMaterialTitle());
				// Returning true consumes the long press, so the click listener does not also fire
				// for the same gesture.
				return true;
			}
		});
		viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The link is built from the fixed type "MICRO_COURSE" and the material id; the
				// other two arguments are passed as null.
				String url = TamUtil.getMircoActivityLink("MICRO_COURSE",null,materialInfo.getMaterialId(),null);
				mMaterialSelectedListener.OnMaterialClick(url,materialInfo.getMaterialTitle());
			}
		});
	}
	
	
	
	/**
	 * Returns the adapter's own itemList reference, so changes made through it change what the
	 * adapter shows.
	 */
	public List<MaterialInfo> getList() {
		return this.itemList;
	}

	public void setMaterialSelectedListener(
			OnMaterialSelectedListener materialSelectedListener) {
		this.mMaterialSelectedListener = materialSelectedListener;
	}
	
	public void setKeyword(String keyword) {
		this.mKeyword = keyword;
	}
	
	
	/**
	 * Long click reports the material id and title; a plain click reports a ready-built link
	 * instead of the id.
	 */
	public interface  OnMaterialSelectedListener{
		public  void OnMaterialLongClick(String materialId,String materialTitle);
		public  void OnMaterialClick(String url,String materialTitle);
	}
	
	/**
	 * 实例化ViewHolder
	 */
	private ViewHolder initViewHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.coverImg = (ImageView) convertView.findViewById(R.id.tam_collect_list_item_cover);
		viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tam_collect_list_item_name);
		viewHolder.timeTv = (TextView) convertView.findViewById(R.id.tam_collect_list_item_time);
		viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.tam_collect_list_item_layout);
		return viewHolder;
	}
	
	/**
	 * Caches the four row views so findViewById runs only once per inflated row.
	 */
	private class ViewHolder {
		ImageView coverImg;
		TextView nameTv;
		TextView timeTv;
		RelativeLayout itemLayout;
	}
}
