/*
 * Lets the user pick a city from an alphabetical list with letter index rows, from a row of hot
 * city tags above that list, or from a search box with autocomplete. However the city is picked,
 * it is passed back by storing the City with setBridgeData, setting RESULT_OK and finishing, so
 * the caller has to read it from the app object when the result arrives. The city lists come from
 * the app object in onCreate, and onViewDidload and addHeader build the search box, the list and
 * the hot-city header from them. Refresh and load-more do nothing except stop their spinners.
 */
package activity.temp;

import activity.RefreshListActivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import base.BaseRecyclerAdapter;
import base.BaseUIActivity;
import base.BaseViewHolder;

import com.vellavia.starshunter.R;

import entity.City;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utils.Utils;

import view.FlowLayout;

public class LocationSelectionActivity extends RefreshListActivity {

    List<City> items;
    LVAdapter adapter;

    @Override
    protected void initLeftAndRightIcon(TextView left, TextView right) {
        left.setOnClickListener(this);
    }

    @Override
    protected int dividerHeight() {
        return 0;
    }

    @Override
    protected int dividerColor() {
        return color(R.color.transparent);
    }

    @Override
    public void onRefresh() {
        completeRefresh();
    }

    @Override
    public void onLoadMore() {
        completeLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.left_icon:
                finish();
                break;
            case R.id.tag:
                //热门地点点击
                getApp().setBridgeData(v.getTag());
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    AutoCompleteTextView searchEt;
    @Override
    protected String setTitle() {
        return string(R.string.located_city);
    }

    boolean isInSearch=false;

    /**
     * hotCities feeds the header tags, and forSearch feeds the autocomplete names and the search
     * lookup.
     */
    List<City> hotCities,forSearch;
    @Override
    public void onCreate() {
        hotCities=new ArrayList<>();
        forSearch=new ArrayList<>();
        items=new ArrayList<>();

        items.add(new City("A"));
        // i runs from 1 to 25, giving characters 66 to 90, 'B' to 'Z', so with the "A" added
        // before it there is one entry for each letter.
        for(int i=1;i<26;++i)
            items.add(new City(String.valueOf((char)(65+i))));

        items.addAll(getApp().getCitiesInList());
        forSearch.addAll(getApp().getCitiesInList());
        hotCities.addAll(getApp().getHotCitiesInList());

        // City objects are sorted by their own ordering, which places the letter entries among the
        // cities.
        Collections.sort(items);

        // index stays -1 when no entry is named exactly "A", and then the removal loop below does
        // not run.
        int index=-1;
        for (City c:items) {
            if("A".equals(c.getName()))
            {
                index=items.indexOf(c);
                break;
            }
        }
        // Removes the first index entries, those sorted before the "A" entry. For example, index 3
        // removes three entries and leaves "A" first.
        for(int i=index;i>0;--i)
        {
            items.remove(0);
        }
    }

    @Override
    protected void onViewDidload() {
        leftIcon.setOnClickListener(this);
        recycler.setLoadingMoreEnabled(false);

        ((ViewGroup)myContent()).addView(searchEt =(AutoCompleteTextView) getLayoutInflater().inflate(R.layout.child_search_bar,(ViewGroup)myContent(),false),0);
        // names lines up with forSearch by index.
        String [] names=new String[forSearch.size()];
        for(int i=0;i<names.length;++i)
        {
            names[i]=forSearch.get(i).getName();
        }
        searchEt.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,names));
        searchEt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The city is found by the text in the box, not by position, because position
                // refers to the filtered dropdown and not to forSearch.
                int index=-1;
                String key=searchEt.getText().toString().trim();
                for (City c:forSearch) {
                    if(c.getName().equals(key))
                    {
                        index=forSearch.indexOf(c);
                        break;
                    }
                }

                getApp().setBridgeData(forSearch.get(index));
                setResult(RESULT_OK);
                finish();
            }
        });
        recycler.setAdapter(adapter =new LVAdapter());

    }

    @Override
    protected View addHeader() {

        // Builds the hot-city header, one tag for each city in hotCities, each with a 10dp left
        // and top margin.
        View header= getLayoutInflater().inflate(R.layout.child_location_header,recycler,false);
        FlowLayout flow=(FlowLayout)header.findViewById(R.id.hot_city_container);
        flow.removeAllViews();
        for(int i=0;i<hotCities.size();++i)
        {
            City city= hotCities.get(i);
            TextView tag=(TextView) getLayoutInflater().inflate(R.layout.child_tag,flow,false);
            FlowLayout.LayoutParams params=new FlowLayout.LayoutParams(tag.getLayoutParams());
            params.leftMargin= Utils.dip2px(this,10);
            params.topMargin= Utils.dip2px(this,10);
            tag.setLayoutParams(params);
            tag.setText(city.getName());
            tag.setTag(city);
            tag.setOnClickListener(this);
            flow.addView(tag);
        }
        return header;
    }

    class LVAdapter extends BaseRecyclerAdapter
    {
        class ViewHolder extends BaseViewHolder
        {
            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void onCreate() {

            }

            @Override
            public void updateUI() {

                // Type 0 rows are plain TextViews showing the city name, and type 1 rows show the
                // first character in their index view.
                switch (getItemViewType())
                {
                    case 0:
                        ((TextView)itemView).setText(String.valueOf(items.get(position).getName()));
                        break;
                    case 1:
                        ((TextView)itemView.findViewById(R.id.index)).setText(String.valueOf(items.get(position).getFirstCharactor()));
                        break;
                }
            }

            @Override
            public void initUI() {
                itemView.setOnClickListener(this);
            }


            @Override
            public void onClick(View v) {
                if(v==itemView)
                {
                    City city=items.get(position);
                    // Rows whose name is null or empty, such as the index rows that
                    // getItemViewType marks, are ignored when tapped.
                    if(!TextUtils.isEmpty(city.getName()))
                    {
                        getApp().setBridgeData(city);
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            ViewHolder holder=null;
            switch (viewType)
            {
                case 0:
                    holder=new ViewHolder(getLayoutInflater().inflate(R.layout.item_city,parent,false));
                    break;
                case 1:
                    holder=new ViewHolder(getLayoutInflater().inflate(R.layout.item_city_index,parent,false));
                    break;
            }

            return holder;
        }

        @Override
        public int getItemCount() {
            // While isInSearch is set the count comes from forSearch, and otherwise from items.
            return isInSearch?forSearch.size():items.size();
        }

        @Override
        public int getItemViewType(int position) {
            int type=0;
            if(!isInSearch)
            {
                City city=items.get(position);
                // A City with a null name is shown with the index layout.
                if(city.getName()==null)
                    type=1;
            }

            return type;
        }
    }

    public static void comeHere(BaseUIActivity from, int requestCode) {

        Intent it=new Intent(from,LocationSelectionActivity.class);
        from.startActivityForResult(it,requestCode);
    }
}
