/*
 * Binds a list of MapStageDetail stages into a RecyclerView as rows that alternate between two
 * layouts, picked by getItemViewType from the position's parity. onCreateViewHolder inflates the
 * layout for that view type and wraps it in the matching holder. onBindViewHolder then fills it
 * from datas, the list inherited from BaseRecycleViewAdapter. Each bind sets the stage name, a
 * finish-time text, the user's round avatar, a "Level n" label, a level icon looked up by name at
 * runtime, the visibility of the user marker and the star rating. Row clicks are forwarded to the
 * inherited itemListener with the bound position.
 */
package com.galmetra.android.defaults.map.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.TbcRatingBar;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.adapter.BaseRecycleViewAdapter;
import com.galmetra.android.defaults.map.domain.MapStageDetail;
import com.galmetra.android.defaults.map.presenter.MapStagePresenter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MapStageAdapter extends BaseRecycleViewAdapter<MapStageDetail, RecyclerView.ViewHolder> {

	private Context mContext;
	private MapStagePresenter mMapStagePresenter ;
	/**
	 * View type for rows at even positions (0, 2, 4, ...); OUSHU_ITEM below is used for odd
	 * positions, see getItemViewType.
	 */
	public static final  int JISHU_ITEM  = 1;//奇数
	public static final  int OUSHU_ITEM  = 2;//偶数

	/**
	 * Keeps the context used for inflating rows, loading the avatar and resolving drawables; the
	 * data list and click listener come from the base class.
	 */
	public MapStageAdapter(Context context){
		mContext = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		RecyclerView.ViewHolder holder;
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		if(JISHU_ITEM == viewType){
			View v = mInflater.inflate(R.layout.map_stage_item_jishu_activity, parent, false);
			holder = new JiShuViewHolder(v);
		}else{
			View v = mInflater.inflate(R.layout.map_stage_item_oushu_activity, parent, false);
			holder = new OuShuViewHolder(v);
		}

		return holder;
	}

	/**
	 * Both branches apply the same rules to their own holder's views and differ only in the order
	 * of steps. The holder's class, not the position, picks the branch, so this relies on
	 * getItemViewType and onCreateViewHolder agreeing.
	 */
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

		if(holder instanceof JiShuViewHolder){

			((JiShuViewHolder)holder).map_stage_name_jishu.setText(datas.get(position).getStageName());

			// The finish-time text is written only when the stage has a positive end date; with an
			// end date of 0 or less this view is not touched during the bind.
			if(datas.get(position) != null && datas.get(position).getEndDate() > 0 ){
				// A stage with an end date but no process value is treated as not current here.
				if ("CURRENT".equals(datas.get(position).getProcess())) {
					// For the current stage the end date is shown as a calendar date formatted
					// yyyy/MM/dd by stampToDate, and isForceTime picks the must or recommend
					// wording; every other stage instead shows getCompletionTime in the must or
					// recommend day string.
					String dateStr = stampToDate(datas.get(position).getEndDate());
					if (datas.get(position).isForceTime()) {
						((JiShuViewHolder)holder).map_finishtime_jishu.setText(ResourcesUtils.getString(R.string.map_must_date,dateStr));
					} else {
						((JiShuViewHolder)holder).map_finishtime_jishu.setText(ResourcesUtils.getString(R.string.map_recommend_date, dateStr));
					}
				} else if(datas.get(position).isForceTime()){
					((JiShuViewHolder)holder).map_finishtime_jishu.setText(ResourcesUtils.getString(R.string.map_must_day,
							datas.get(position).getCompletionTime()));
				} else {
					((JiShuViewHolder)holder).map_finishtime_jishu.setText(ResourcesUtils.getString(R.string.map_recommend_day,
							datas.get(position).getCompletionTime()));
				}
			}

			//加载头像
			ImageLoader.setRoundImageView(((JiShuViewHolder)holder).map_stage_user_img_jishu, MainApplication.getFaceUrl(),R.drawable.map_person_bg,mContext);
			((JiShuViewHolder)holder).map_level_img_jishu.setText("Level " + (position+1));

			// The level icon and the user marker are updated only when the stage has a process
			// value.
			if (datas.get(position).getProcess() != null) {
				String mapIconLevel;
				// The icon base name is map_icon_level10 for the last stage and otherwise
				// map_icon_level plus position + 1, so position 3 gives map_icon_level4.
				if (datas.get(position).isLastStage()){
					mapIconLevel = "map_icon_level10";
				} else {
					mapIconLevel = "map_icon_level" + (position + 1);
				}

				// Suffix rule: _normal when the process is FINISH or CURRENT, or for the first row
				// (position 0) whatever its process; any other process gets _grey. Example:
				// position 3, not the last stage, process neither value, gives
				// map_icon_level4_grey.
				if (datas.get(position).getProcess().compareTo("FINISH") != 0 && position != 0
						&& datas.get(position).getProcess().compareTo("CURRENT") != 0) {
					mapIconLevel += "_grey";
				} else {
					mapIconLevel += "_normal";
				}
				// getIdentifier resolves the built name against the app package's drawables at
				// runtime, so a drawable must exist for each name the rows can produce; it returns
				// 0 when no resource matches.
				int mresId = mContext.getResources().getIdentifier(mapIconLevel,
						"drawable", mContext.getPackageName());
				((JiShuViewHolder)holder).map_level_icon_jishu.setBackground(mContext.getResources().getDrawable(mresId));

				// The user marker shows on the current stage, or on the last stage once it is
				// finished; it is set to GONE otherwise so a recycled row does not keep it.
				if (datas.get(position).getProcess().compareTo("CURRENT") == 0
						|| (datas.get(position).getProcess().compareTo("FINISH") == 0
						&& datas.get(position).isLastStage())) {
					((JiShuViewHolder)holder).map_stage_user_rl.setVisibility(View.VISIBLE);
				} else {
					((JiShuViewHolder)holder).map_stage_user_rl.setVisibility(View.GONE);
				}
			}
			// The rating bar is filled only when the stage has stars; the star count is set before
			// the earned count, e.g. totalStar 5 and gainStar 3 call setStarNum(5) and then
			// setRating(3).
			if (datas.get(position).getTotalStar() > 0){
				((JiShuViewHolder)holder).map_jishu_ratingBar.setStarNum(datas.get(position).getTotalStar());
				if (datas != null && datas.get(position) != null) {
					int gainStar = datas.get(position).getGainStar();
					((JiShuViewHolder)holder).map_jishu_ratingBar.setRating(gainStar);
				} else {
					((JiShuViewHolder)holder).map_jishu_ratingBar.setRating(0);
				}
			}
			//item的点击事件

			((JiShuViewHolder)holder).map_jishu_rl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reports the position captured when this row was bound.
					itemListener.onItemClick(position);
				}
			});

		}else if(holder instanceof OuShuViewHolder){
			// Same finish-time rules as the other row type, written to this holder's finish-time
			// view.
			if(datas.get(position) != null && datas.get(position).getEndDate() > 0 ) {
				if ("CURRENT".equals(datas.get(position).getProcess())) {
					String dateStr = stampToDate(datas.get(position).getEndDate());
					if (datas.get(position).isForceTime()) {
						((OuShuViewHolder)holder).map_finishtime_oushu.setText(ResourcesUtils.getString(R.string.map_must_date,dateStr));
					} else {
						((OuShuViewHolder)holder).map_finishtime_oushu.setText(ResourcesUtils.getString(R.string.map_recommend_date, dateStr));
					}
				} else if(datas.get(position).isForceTime()){
					((OuShuViewHolder)holder).map_finishtime_oushu.setText(ResourcesUtils.getString(R.string.map_must_day,
							datas.get(position).getCompletionTime()));
				} else {
					((OuShuViewHolder)holder).map_finishtime_oushu.setText(ResourcesUtils.getString(R.string.map_recommend_day,
							datas.get(position).getCompletionTime()));
				}
			}
			((OuShuViewHolder)holder).map_stage_name_oushu.setText(datas.get(position).getStageName());
			//加载头像
			ImageLoader.setRoundImageView(((OuShuViewHolder)holder).map_stage_user_img_oushu, MainApplication.getFaceUrl(), R.drawable.map_person_bg,mContext);
			((OuShuViewHolder)holder).map_level_img_oushu.setText("Level " + (position+1));

			// Same marker and icon rules as the other row type, with the marker visibility set
			// before the icon here.
			if (datas.get(position).getProcess() != null) {
				if (datas.get(position).getProcess().compareTo("CURRENT") == 0
						|| (datas.get(position).getProcess().compareTo("FINISH") == 0
						&& datas.get(position).isLastStage())) {
					((OuShuViewHolder)holder).map_stage_user_rl.setVisibility(View.VISIBLE);
				} else {
					((OuShuViewHolder)holder).map_stage_user_rl.setVisibility(View.GONE);
				}

				String mapIconLevel;
				if (datas.get(position).isLastStage()){
					mapIconLevel = "map_icon_level10";
				} else {
					mapIconLevel = "map_icon_level" + (position + 1);
				}
				if (datas.get(position).getProcess().compareTo("FINISH") != 0 && position != 0
						&& datas.get(position).getProcess().compareTo("CURRENT") != 0) {
					mapIconLevel += "_grey";
				} else {
					mapIconLevel += "_normal";
				}
				int mresId = mContext.getResources().getIdentifier(mapIconLevel,
						"drawable", mContext.getPackageName());
				((OuShuViewHolder)holder).map_level_icon_oushu.setBackground(mContext.getResources().getDrawable(mresId));
			}
			if (datas.get(position).getTotalStar() > 0){
				((OuShuViewHolder)holder).map_oushu_ratingBar.setStarNum(datas.get(position).getTotalStar());
				if (datas != null && datas.get(position) != null) {
					int gainStar = datas.get(position).getGainStar();
					((OuShuViewHolder)holder).map_oushu_ratingBar.setRating(gainStar);
				} else {
					((OuShuViewHolder)holder).map_oushu_ratingBar.setRating(0);
				}
			}
			//item的点击事件
			((OuShuViewHolder)holder).map_oushu_rl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					itemListener.onItemClick(position);
				}
			});
		}

	}

	/**
	 * Reads time as milliseconds since the epoch and formats it as yyyy/MM/dd in the device's
	 * default time zone, with a new SimpleDateFormat per call. The Long is unboxed, so a null
	 * argument throws NullPointerException.
	 */
	public static String  stampToDate(Long time){
		String res;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
		long lt = time;
		Date date = new Date(lt);
		res = simpleDateFormat.format(date);
		return res;
	}

	@Override
	public int getItemCount() {
		// A null list reports zero rows.
		return datas == null ? 0 : datas.size();
	}
	//奇数项
	class JiShuViewHolder extends RecyclerView.ViewHolder{

		RelativeLayout map_jishu_rl;

		ImageView  map_level_icon_jishu;

		TextView   map_level_img_jishu;

		TextView   map_stage_name_jishu;

		TextView   map_finishtime_jishu;

		TbcRatingBar map_jishu_ratingBar;

		RelativeLayout map_stage_user_rl;

		ImageView map_stage_user_img_jishu;

		/**
		 * Looks up the row's views once, mostly by the _jishu ids of
		 * map_stage_item_jishu_activity, so binding needs no further findViewById calls.
		 */
		public JiShuViewHolder(View itemView) {
			super(itemView);
			map_jishu_rl = (RelativeLayout) itemView.findViewById(R.id.map_jishu_rl);
			map_jishu_ratingBar = (TbcRatingBar) itemView.findViewById(R.id.map_jishu_ratingBar);
			map_stage_user_rl = (RelativeLayout) itemView.findViewById(R.id.map_stage_user_rl);
			map_stage_user_img_jishu = (ImageView) itemView.findViewById(R.id.map_stage_user_img_jishu);
			map_level_icon_jishu = (ImageView) itemView.findViewById(R.id.map_level_icon_jishu);
			map_level_img_jishu = (TextView) itemView.findViewById(R.id.map_level_img_jishu);
			map_stage_name_jishu = (TextView) itemView.findViewById(R.id.map_stage_name_jishu);
			map_finishtime_jishu = (TextView) itemView.findViewById(R.id.map_finishtime_jishu);

		}
	}

	//偶数
	class OuShuViewHolder extends RecyclerView.ViewHolder {

		RelativeLayout map_oushu_rl;

		ImageView  map_level_icon_oushu;

		TextView   map_level_img_oushu;

		TextView   map_stage_name_oushu;

		TextView   map_finishtime_oushu;

		TbcRatingBar map_oushu_ratingBar;

		RelativeLayout map_stage_user_rl;

		ImageView map_stage_user_img_oushu;

		/**
		 * Unlike the other holder, most views here are found by ids without a suffix; only the
		 * clickable row and the rating bar use _oushu ids.
		 */
		public OuShuViewHolder(View itemView) {
			super(itemView);
			map_oushu_rl = (RelativeLayout) itemView.findViewById(R.id.map_oushu_rl);
			map_oushu_ratingBar = (TbcRatingBar) itemView.findViewById(R.id.map_oushu_ratingBar);
			map_stage_user_rl = (RelativeLayout) itemView.findViewById(R.id.map_stage_user_rl);
			map_stage_user_img_oushu = (ImageView) itemView.findViewById(R.id.map_stage_user_img);
			map_level_icon_oushu = (ImageView) itemView.findViewById(R.id.map_level_icon);
			map_level_img_oushu = (TextView) itemView.findViewById(R.id.map_level_img);
			map_stage_name_oushu = (TextView) itemView.findViewById(R.id.map_stage_name);
			map_finishtime_oushu = (TextView) itemView.findViewById(R.id.map_finishtime);

		}
	}

	@Override
	public int getItemViewType(int position) {
		// Even positions map to JISHU_ITEM and odd ones to OUSHU_ITEM, e.g. position 3 gives 3 % 2
		// = 1 and so OUSHU_ITEM.
		return position%2 == 0 ? JISHU_ITEM : OUSHU_ITEM;
	}
}
