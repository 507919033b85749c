/*
 * Lists travel sheets with two row kinds: PlaceholderSerializableB items become suggestion rows
 * and every other item a travel sheet row. The type callback given to the superclass maps each
 * item to a layout, and convert fills only the travel sheet layout with name, a descending order
 * number, date range, cover picture, example marker, total cost and one inflated line per spending
 * category.
 */
package com.selravo.wjz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.adapter.base.ItemViewHolder;
import com.selravo.wjz.adapter.base.MultiItemTypeSupport;
import com.selravo.wjz.http.ImageUrlUtils;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.model.database.UserSheetCatelogNameIconCostClass;
import com.selravo.wjz.model.view.PlaceholderSerializableB;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.MoneyUtils;
import com.selravo.wjz.utils.StringUtil;

import java.io.File;
import java.util.List;

public class TravelSheetAdapter extends BaseAccountAdapter<Object> {

	public TravelSheetAdapter(Context context, List<Object> data) {
		super(context, data, new MultiItemTypeSupport<Object>() {
			// item type 2: suggestion item, 0: travel sheet item
			@Override
			public int getLayoutId(int itemType) {
				// Unknown types fall through to the travel sheet layout, because default shares
				// the case 0 branch.
				switch (itemType) {
				case 0:
				default:
					return R.layout.item_adapter_travel_view;
				case 2:
					return R.layout.item_account_adapter_suggestion;
				}
			}

			@Override
			public int getItemViewType(int position, Object object) {
				if (object instanceof PlaceholderSerializableB) {
					return 2;
				} else {
					return 0;
				}
			}
		});
	}

	/**
	 * Maps the stored icon name to a drawable resource through BillCatalogHelper instead of
	 * loading an image file.
	 */
	private void loadCatelogIcon(ImageView imageView, String catelogIcon) {
        int iconId = BillCatalogHelper.getCatalogIconRes(catelogIcon);
        imageView.setImageResource(iconId);
    }

	@Override
	public void convert(ItemViewHolder holder, Object o, int pos) {

		// Only the travel sheet layout is bound here; suggestion rows get no data from this
		// method.
		switch (holder.getLayoutId()) {
		case R.layout.item_adapter_travel_view:
			// The divider under the last row is hidden; both branches set visibility so a recycled
			// holder is reset.
			if (pos == getItemCount() - 1) {
				holder.setVisible(R.id.item_view_line_bottom_id, false);
			} else {
				holder.setVisible(R.id.item_view_line_bottom_id, true);
			}

			TravelSheetChildModel travelSheetModel = (TravelSheetChildModel) o;
			holder.setText(R.id.tv_item_travel_name, travelSheetModel.getName());
			// Rows are numbered in reverse: with 5 items, position 0 shows 5 and position 4 shows
			// 1.
			holder.setText(R.id.tv_item_travel_orderid, String.valueOf(getItemCount() - pos));

			String time = DateHelper.formatDateRangeOrNow(travelSheetModel.getStartTime(), travelSheetModel.getEndTime());
			holder.setText(R.id.tv_item_travel_time, time);

			String pic = travelSheetModel.getPic();

			if (StringUtil.isNotEmpty(pic)) {
				if (pic.startsWith("file://")) {
					ImageLoader.getInstance().displayImage(pic, (ImageView) holder.getView(R.id.iv_item_travel_pic), ImageUtil.createRoundedOptions(context.getResources().getDimensionPixelSize(R.dimen.eight_dp),
							R.drawable.travel_item_empty_picture));
				} else {
					File file = new File(pic);
					if (file.exists()) {
						ImageLoader.getInstance().displayImage("file://" + pic, (ImageView) holder.getView(R.id.iv_item_travel_pic), ImageUtil.createRoundedOptions(context.getResources().getDimensionPixelSize(R.dimen.eight_dp),
								R.drawable.travel_item_empty_picture));
					} else {
						ImageLoader.getInstance().displayImage(ImageUrlUtils.getOssImageUrl(context, pic, 3), (ImageView) holder.getView(R.id.iv_item_travel_pic), ImageUtil.createRoundedOptions(context.getResources()
								.getDimensionPixelSize(R.dimen.eight_dp), R.drawable.travel_item_empty_picture));
					}
				}
			} else {
				// With no picture, the bundled travel_pic drawable is shown without the rounded
				// options.
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.travel_pic, (ImageView) holder.getView(R.id.iv_item_travel_pic));
			}
            if(travelSheetModel.isExample()){
                holder.setVisible(R.id.iv_item_travel_pic_mark,true);
            }else{
                holder.setVisible(R.id.iv_item_travel_pic_mark,false);
            }

			LinearLayout currentlayoutShow = (LinearLayout) holder.getView(R.id.linear_item_travel_catelog);
			// The holder is reused, so category lines from an earlier bind must be removed or they
			// would pile up under the new ones.
			currentlayoutShow.removeAllViews();
			if (travelSheetModel.getLists() != null && travelSheetModel.getLists().size() > 0) {
				// The currency symbol is looked up once per row and shared by the total and every
				// category line.
				String c = PresenterController.getInstance().getCurrency();
				String cs = PresenterController.getInstance().getCurrencySymbol(c);
				holder.setText(R.id.tv_item_travel_jine, cs + MoneyUtils.formatMoney(MoneyUtils.toDecimal(travelSheetModel.getCostAll())));
				int childSize = travelSheetModel.getLists().size();
				for (int i = 0; i < childSize; i++) {
					// Each element of getLists is cast, so the list must hold only
					// UserSheetCatelogNameIconCostClass objects.
					UserSheetCatelogNameIconCostClass userSheetCatelogNameIconCostClass = (UserSheetCatelogNameIconCostClass) travelSheetModel.getLists().get(i);
					LayoutInflater inflater = LayoutInflater.from(context);
					View view = inflater.inflate(R.layout.item_adapter_travel_view_catelog_child, null);
					TextView tv_item_travel_catelog_first = (TextView) view.findViewById(R.id.tv_item_travel_catelog_first);
					TextView tv_item_travel_jine_catelog_fist = (TextView) view.findViewById(R.id.tv_item_travel_jine_catelog_fist);
					ImageView iv_travel_catelog_icon = (ImageView) view.findViewById(R.id.iv_travel_catelog_icon);
					tv_item_travel_catelog_first.setText(userSheetCatelogNameIconCostClass.getCatelog_name());
					loadCatelogIcon(iv_travel_catelog_icon, userSheetCatelogNameIconCostClass.getCatelog_icon());
					tv_item_travel_jine_catelog_fist.setText(cs + MoneyUtils.formatMoney(MoneyUtils.toDecimal(userSheetCatelogNameIconCostClass.getCatelog_cost())));
					currentlayoutShow.addView(view);
				}
			} else {
				// With no categories the total is set to a single space, clearing any amount left
				// from a recycled row.
				holder.setText(R.id.tv_item_travel_jine, " ");
			}
			break;
		}

	}
}
