/*
 * Shows job types grouped by category: one tab per key of the data map (or per default title when
 * the map is empty) and a FlowLayout of text tags for the selected tab's entries. Selection is
 * stored on the JobTypeEntity objects themselves, so it stays in place across tab switches. In
 * multi mode, picks are collected in selectedJobType; in single mode, one pick is held in
 * singleType. update() redraws the tags from the list under currentTab.
 */
package view;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import base.BaseUIActivity;

import com.vellavia.starshunter.R;

import entity.JobTypeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import utils.Utils;

public class JobTypesWrapper implements TabLayout.OnTabSelectedListener, View.OnClickListener
{

	boolean isSingleSelection = false;

	JobTypeEntity singleType;
	HashMap<String, List<JobTypeEntity>> data;
	TabLayout tab;
	Set<String> types;
	String currentTab;
	FlowLayout container;
	List<JobTypeEntity> selectedJobType;

	public JobTypesWrapper(BaseUIActivity context, TabLayout tab, FlowLayout container, String[] defaultTypes, HashMap<String, List<JobTypeEntity>> realData)
	{
		this.tab = tab;
		this.tab.setOnTabSelectedListener(this);
		this.data = realData;
		this.container = container;
		this.selectedJobType = new ArrayList<>();

		// max ends up as the size of the largest category, which is the number of tags needed.
		int max = 0;
		if (data.size() == 0)
		{
			for (String title : defaultTypes)
			{
				tab.addTab(tab.newTab().setText(title));
			}

		}
		else
		{
			// Tab order follows the HashMap key order.
			types = data.keySet();

			for (String title : types)
			{
				tab.addTab(tab.newTab().setText(title));
				if (data.get(title).size() > max)
				{
					max = data.get(title).size();
				}
			}
		}

		// Adds tags until the container holds max plus one. For example, one existing child and
		// max 3 adds three views, giving four.
		for (int i = container.getChildCount() - 1; i < max; i++)
		{
			// The tab is passed only so the inflated view gets layout params; it is not attached
			// there.
			View v = context.getLayoutInflater().inflate(R.layout.child_tag, tab, false);
			FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(v.getLayoutParams());
			params.topMargin = Utils.dip2px(context, 10);
			params.leftMargin = Utils.dip2px(context, 10);
			params.width = FlowLayout.LayoutParams.WRAP_CONTENT;
			params.height = FlowLayout.LayoutParams.WRAP_CONTENT;
			v.setLayoutParams(params);
			container.addView(v);
		}


		for (int i = 0; i < container.getChildCount(); i++)
		{
			container.getChildAt(i).setOnClickListener(this);
		}

		// Once the tabs are added, the selected tab's text becomes the data key shown first.
		currentTab = tab.getTabAt(tab.getSelectedTabPosition()).getText().toString();
		update();
	}

	/**
	 * 刷新界面数据
	 */
	public void update()
	{
		// When currentTab has no list, as when only default titles exist, the tags are left
		// unchanged.
		List<JobTypeEntity> sub = data.get(currentTab);

		if (sub != null)
		{
			for (int i = 0; i < container.getChildCount(); i++)
			{
				TextView tv = (TextView) container.getChildAt(i);
				if (i < sub.size())
				{
					JobTypeEntity type = sub.get(i);
					tv.setSelected(type.isSelected());
					tv.setTag(type);
					tv.setText(type.getName());
					tv.setVisibility(View.VISIBLE);
				}
				else
				{
					// INVISIBLE keeps the unused tag's space in the layout, unlike GONE.
					tv.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Finds the job with this id in category key. It is added to selectedJobType only if it was
	 * not already selected, so repeated calls add no duplicates.
	 */
	public void setSelected(String key, String id)
	{
		List<JobTypeEntity> sub = data.get(key);
		if (sub != null)
		{
			for (JobTypeEntity job : sub)
			{
				if (job.getId().equals(id))
				{
					if (!job.isSelected())
					{
						job.setSelected(true);
						selectedJobType.add(job);
					}
					update();
				}
			}
		}
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab)
	{
		// The tab's text doubles as the key into data.
		currentTab = tab.getText().toString();
		update();
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab)
	{

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab)
	{

	}

	@Override
	public void onClick(View v)
	{
		// In multi mode the view state changes directly without a full update; in single mode the
		// previous choice is cleared and update() redraws the whole tab. A tag shown before any job
		// type is loaded carries no type and does nothing.
		if (v.getTag() == null)
		{
			return;
		}
		if (!isSingleSelection)
		{
			JobTypeEntity type = (JobTypeEntity) v.getTag();
			type.setSelected(type.isSelected() ? false : true);
			v.setSelected(type.isSelected());
			if (type.isSelected())
			{
				selectedJobType.add(type);
			}
			else
			{
				selectedJobType.remove(type);
			}
		}
		else
		{
			JobTypeEntity type = (JobTypeEntity) v.getTag();
			type.setSelected(true);
			// The previous single pick is cleared only when it is a different entity from the one
			// just clicked.
			if (singleType != null && singleType != type)
			{
				singleType.setSelected(false);
			}
			singleType = type;
			update();
		}
	}

	/**
	 * Changing mode clears every selection from both modes before redrawing.
	 */
	public void setSingleSelection(boolean isSingleSelection)
	{
		this.isSingleSelection = isSingleSelection;
		for (int i = 0; i < selectedJobType.size(); i++)
		{
			selectedJobType.get(i).setSelected(false);
		}
		selectedJobType.clear();
		if (singleType != null)
		{
			singleType.setSelected(false);
		}
		singleType = null;
		update();
	}

	public List<JobTypeEntity> getSelectedJobType()
	{
		return selectedJobType;
	}

	/**
	 * Joins the ids with commas. For example, ids 3 and 7 give "3,7", and no selection gives an
	 * empty string.
	 */
	public String getSelectedJobIds()
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < selectedJobType.size(); i++)
		{
			sb.append(selectedJobType.get(i).getId());
			if (i != selectedJobType.size() - 1)
			{
				sb.append(",");
			}
		}
		return sb.toString();
	}

	/**
	 * Each given entity is matched by category and id to the instance held in data, and that
	 * instance, not the argument, is marked and recorded.
	 */
	public void addSelectedType(List<JobTypeEntity> types)
	{
		if (types != null)
		{
			for (JobTypeEntity type : types)
			{
				List<JobTypeEntity> real = data.get(type.getJobType());
				for (JobTypeEntity realType : real)
				{
					if (realType.getId().equals(type.getId()))
					{
						realType.setSelected(true);
						selectedJobType.add(realType);
					}
				}
			}

			update();
		}
	}

	/**
	 * Like addSelectedType, this marks and keeps the matching instance from data rather than the
	 * argument.
	 */
	public void setSingleType(JobTypeEntity type)
	{
		if (type != null)
		{
			List<JobTypeEntity> real = data.get(type.getJobType());
			for (JobTypeEntity realType : real)
			{
				if (realType.getId().equals(type.getId()))
				{
					realType.setSelected(true);
					singleType = realType;
				}
			}

			update();
		}
	}

	public JobTypeEntity getSingleType()
	{
		return singleType;
	}
}
