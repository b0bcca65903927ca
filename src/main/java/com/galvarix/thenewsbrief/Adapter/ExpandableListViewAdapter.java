/*
 * Supplies an ExpandableListView with two levels. Each MainCategory in mainCategoryGroup is a
 * group, and the list from its getSubcategories is that group's children. Counts, lookups and
 * views all index straight into those lists, so positions must be in range or get throws
 * IndexOutOfBoundsException. Ids are the positions themselves. Row views are reused from
 * convertView and inflated only when none is supplied.
 */
package com.galvarix.thenewsbrief.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galvarix.thenewsbrief.GetterSetter.MainCategory;
import com.galvarix.thenewsbrief.GetterSetter.Subcategory;
import com.galvarix.thenewsbrief.R;

import java.util.ArrayList;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

    ArrayList<MainCategory> mainCategoryGroup;
    private Context _context;

    public ExpandableListViewAdapter(Context context, ArrayList<MainCategory> mainCategoryGroup){
        this._context=context;
        this.mainCategoryGroup=mainCategoryGroup;

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // The subcategory list is fetched from the group on every call, and childPosition indexes
        // it directly.
        ArrayList<Subcategory> subcategoryChild=mainCategoryGroup.get(groupPosition).getSubcategories();

        return subcategoryChild.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is just the child index, so the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final Subcategory subChild= (Subcategory) getChild(groupPosition,childPosition);
         View view=convertView;

        if(convertView==null){

            LayoutInflater layoutInflater=(LayoutInflater)this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout_* attributes on the layout's root view are
            // not applied.
            view=layoutInflater.inflate(R.layout.expandable_list_child_item,null);
        }

        // Looked up on every call, because a recycled view may have shown another child before.
        TextView txtListChild=view.findViewById(R.id.subcategory_child_text);

        txtListChild.setText(subChild.getSubcategoryTitle());
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A group with an empty subcategory list reports 0 children and expands to nothing.
        ArrayList<Subcategory> subcategoryChild=mainCategoryGroup.get(groupPosition).getSubcategories();

        return subcategoryChild.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mainCategoryGroup.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mainCategoryGroup.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids equal positions, so the group at position 2 always has id 2.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        MainCategory mainCategory= (MainCategory) getGroup(groupPosition);
        View view=convertView;

        if(convertView==null){

            LayoutInflater layoutInflater=(LayoutInflater)this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view=layoutInflater.inflate(R.layout.expandable_list_group_item,null);
        }

        TextView lblListHeader= view.findViewById(R.id.subcategory_group_text);

        // Bold is set on every bind, so recycled header views always render the same way.
        lblListHeader.setTypeface(null,Typeface.BOLD);
        lblListHeader.setText(mainCategory.getCategoryTitle());

        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Declares ids stable even though they are derived from positions only.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
