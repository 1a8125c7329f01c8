/*
 * Feeds a list of Chapter objects to a list view, building one row per chapter with its title in
 * bold and its subtitles underneath. The adapter keeps the caller's list reference rather than a
 * copy, so count, item and id lookups reflect whatever that list holds at each call.
 */
package com.ralsaro.geometri;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Chapter> data;
	
	public ListAdapter(Activity activity, List<Chapter> _data){
		mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		data = _data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Chapter getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from each chapter's own id, not its position in the list.
		return data.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View satirView = null;
		
		try{
			satirView = mInflater.inflate(R.layout.satir_layout, null);
			TextView txt = (TextView)satirView.findViewById(R.id.txtisim);
			TextView txtSub = (TextView)satirView.findViewById(R.id.txtother);
			
			Chapter chap = data.get(position);
			
			txt.setText(chap.getTitle());
			txt.setTypeface(Typeface.DEFAULT_BOLD);
			txt.setTextColor(0xEE000000);
			txtSub.setText(chap.getSubTitles());
			
			// Even and odd positions get different shades, so rows 0 and 2 match while row 1
			// differs.
			satirView.setBackgroundColor(position % 2 == 0 ? 0xffeeeedd : 0xffeeeecc );
		}
		catch(Exception ex){
			System.out.println("HATA(ListAdapter-getView): " + ex.toString());
		}
		
		return satirView;
	}

}
