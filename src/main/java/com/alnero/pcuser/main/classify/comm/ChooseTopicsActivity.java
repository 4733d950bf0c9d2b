/*
 * Shows a fixed list of topic titles and opens PostActivity for the tapped one. onCreate binds the
 * titles to the list with an array adapter and sets the header. onItemClick sends featureType "1"
 * with a one-based topic id and the title, which PostActivity reads to pick the publish target and
 * the hint.
 */
package com.alnero.pcuser.main.classify.comm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;

public class ChooseTopicsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView lv_choosetopic;
    /**
     * The order of these titles fixes each topic's id, so reordering or inserting one changes
     * which topic a post goes to.
     */
    private String[] titles = {"关于未来", "该不该喜欢你", "明白了一些道理", "焦虑症候群", "心理SOS", "孤独星人", "我是真的受伤了", "帮我解梦吧", "闲聊灌水", "关爱单身青年", "该不该分手", "家有父母"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_topics);
        initView();
        setHead("选择话题", true);
    }

    private void initView() {
        lv_choosetopic = (ListView) findViewById(R.id.lv_choosetopic);
        lv_choosetopic.setAdapter(new ArrayAdapter(ChooseTopicsActivity.this, R.layout.choosetopics_listview_item, titles));
        lv_choosetopic.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PostActivity.class);
        // The topics' ids follow this array's order, from "1".
        intent.putExtra("featureType", "1");
        // Position 0 gives id "1", so tapping the fourth title sends featureId "4".
        intent.putExtra("featureId", String.valueOf(position + 1));
        intent.putExtra("featureTitle", titles[position]);
        startActivity(intent);

    }
}
