package mig.app.inapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the store list (InAppActivity): icon, name, description, a price button (buy with
 * money) and a credits button (unlock with credits, hidden when the feature has no credit
 * price); the feature that opened the store (parentId) is highlighted.
 * In Pro-vs-Free mode (ProFreeActivity) it shows each group as a header row followed by its
 * features, with a mark for the Pro and the Free version.
 */
public class InAppAdaptor extends BaseAdapter {

	public interface BuyListner {
		void onClickBuy(String id);

		void onClickBuyCoin(int coin, String featureId);
	}

	private static final String YES = "\u2713";
	private static final String NO = "\u2717";

	private final Context context;
	private final boolean proFreeMode;
	private final String parentId;
	private final LayoutInflater inflater;
	private List<InAppData> list = new ArrayList<InAppData>();
	private final List<InAppProFreeData> proFreeRows = new ArrayList<InAppProFreeData>();
	private BuyListner buyListner;

	public InAppAdaptor(Context context, boolean proFreeMode, String parentId) {
		this.context = context;
		this.proFreeMode = proFreeMode;
		this.parentId = parentId;
		this.inflater = LayoutInflater.from(context);
	}

	public void setList(List<InAppData> list) {
		this.list = list != null ? list : new ArrayList<InAppData>();
	}

	/** Flattens the groups: a header row (title null) before each group's rows. */
	public void setProFreeList(List<List<InAppProFreeData>> groups) {
		proFreeRows.clear();
		if (groups == null)
			return;
		for (List<InAppProFreeData> group : groups) {
			if (group == null || group.size() == 0)
				continue;
			InAppProFreeData header = new InAppProFreeData();
			header.setHeader(group.get(0).getHeader());
			proFreeRows.add(header);
			proFreeRows.addAll(group);
		}
	}

	public void setBuyListner(BuyListner buyListner) {
		this.buyListner = buyListner;
	}

	@Override
	public int getCount() {
		return proFreeMode ? proFreeRows.size() : list.size();
	}

	@Override
	public Object getItem(int position) {
		return proFreeMode ? proFreeRows.get(position) : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (proFreeMode)
			return getProFreeView(position, convertView, parent);
		return getInAppView(position, convertView, parent);
	}

	private View getInAppView(int position, View convertView, ViewGroup parent) {
		Resources res = Resources.getInstance();
		if (convertView == null)
			convertView = inflater.inflate(res.getLayout(context, "inapp_list_item"), parent, false);
		final InAppData data = list.get(position);

		ImageView icon = (ImageView) convertView.findViewById(res.getId(context, "inapp_item_icon"));
		TextView name = (TextView) convertView.findViewById(res.getId(context, "inapp_item_name"));
		TextView desc = (TextView) convertView.findViewById(res.getId(context, "inapp_item_desc"));
		Button price = (Button) convertView.findViewById(res.getId(context, "inapp_item_price"));
		Button credits = (Button) convertView.findViewById(res.getId(context, "inapp_item_credits"));

		IconLoader.getIconLoader().displayImage(data.getImagename(),
				data.getFeature_icon_link(), icon);
		name.setText(data.getFeature_name());
		desc.setText(data.getFeature_desc() != null ? data.getFeature_desc() : "");
		convertView.setBackgroundColor(parentId != null
				&& parentId.equals(data.getFeature_id()) ? Color.parseColor("#FFF8E1")
				: Color.TRANSPARENT);

		if (data.getFeature_status()) {
			price.setText(data.getFeature_price());
			price.setEnabled(true);
			price.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (buyListner != null)
						buyListner.onClickBuy(data.getFeature_id());
				}
			});
			credits.setText(data.getFeature_free_coin() + " Credits");
			credits.setVisibility(data.getFeature_free_coin() > 0 ? View.VISIBLE : View.INVISIBLE);
			credits.setEnabled(data.getFeature_free_coin() > 0);
			credits.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (buyListner != null)
						buyListner.onClickBuyCoin(data.getFeature_free_coin(),
								data.getFeature_id());
				}
			});
		} else {
			price.setText("Purchased");
			price.setEnabled(false);
			price.setOnClickListener(null);
			credits.setVisibility(View.INVISIBLE);
			credits.setOnClickListener(null);
		}
		return convertView;
	}

	private View getProFreeView(int position, View convertView, ViewGroup parent) {
		Resources res = Resources.getInstance();
		if (convertView == null)
			convertView = inflater.inflate(res.getLayout(context, "inapp_profree_item"), parent, false);
		InAppProFreeData data = proFreeRows.get(position);

		TextView title = (TextView) convertView.findViewById(res.getId(context, "inapp_profree_title"));
		TextView desc = (TextView) convertView.findViewById(res.getId(context, "inapp_profree_desc"));
		TextView pro = (TextView) convertView.findViewById(res.getId(context, "inapp_profree_pro"));
		TextView free = (TextView) convertView.findViewById(res.getId(context, "inapp_profree_free"));

		boolean header = data.getTitle() == null;
		if (header) {
			title.setText(data.getHeader());
			title.setTypeface(null, Typeface.BOLD);
			desc.setText("");
			desc.setVisibility(View.GONE);
			pro.setText("Pro");
			free.setText("Free");
			convertView.setBackgroundColor(Color.parseColor("#E0E0E0"));
		} else {
			title.setText(data.getTitle());
			title.setTypeface(null, Typeface.NORMAL);
			String d = data.getDesc();
			desc.setText(d != null ? d : "");
			desc.setVisibility(d != null && !d.equals("") ? View.VISIBLE : View.GONE);
			pro.setText(data.getProstatus() ? YES : NO);
			free.setText(data.getFreestatus() ? YES : NO);
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}
}
