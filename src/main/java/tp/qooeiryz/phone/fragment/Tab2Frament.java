/*
 * Shows two horizontal video rows: list1 holds a fixed set and list2 switches among five
 * catalogues chosen by the menu tabs. Tapping an item in either row stores it in mItem and calls
 * showVideoAd; fragmentAdClose later plays that item and clears it. mItem is the only state shared
 * between click and playback. The show button plays one fixed video with no ad step.
 */
package tp.qooeiryz.phone.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import tp.qooeiryz.phone.R;
import tp.qooeiryz.phone.activty.SimplePlayer;
import tp.qooeiryz.phone.ad.AdFragment;
import tp.qooeiryz.phone.adapter.Tab2Adapter;
import tp.qooeiryz.phone.entity.VideoModel;

public class Tab2Frament extends AdFragment {


    //5个菜单
    @BindView(R.id.menu1)
    TextView menu1;
    @BindView(R.id.menu2)
    TextView menu2;
    @BindView(R.id.menu3)
    TextView menu3;
    @BindView(R.id.menu4)
    TextView menu4;
    @BindView(R.id.menu5)
    TextView menu5;

    //视频列表
    @BindView(R.id.list1)
    RecyclerView list1;
    @BindView(R.id.list2)
    RecyclerView list2;


    /**
     * Adapter for list2, kept as a field so onClick can swap its data; created in initList2.
     */
    private Tab2Adapter mTab2Adapter;

    /**
     * Item picked before the ad; set by either row's click, then read and cleared after the ad
     * closes.
     */
    private VideoModel mItem;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void init() {
        // initList2 must run before any menu click, since onClick uses mTab2Adapter. loadNor then
        // clears all tabs, and menu1 is marked selected to match the getJx data list2 starts with.
        initList1();
        initList2();
        loadNor();
        menu1.setSelected(true);
    }

    /**
     * Clears the selected state of all five tabs, so each case below can select exactly one.
     */
    private void loadNor(){
        menu1.setSelected(false);
        menu2.setSelected(false);
        menu3.setSelected(false);
        menu4.setSelected(false);
        menu5.setSelected(false);


    }


    private void initList2(){
        mTab2Adapter = new Tab2Adapter();
        mTab2Adapter.setNewInstance(VideoModel.getJx());
        list2.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL,false));
        list2.setAdapter(mTab2Adapter);
        // getItem reads the adapter's current data, so a tap after a tab switch picks from the new
        // catalogue.
        mTab2Adapter.setOnItemClickListener((adapter, view, position) -> {
            mItem = mTab2Adapter.getItem(position);
            showVideoAd();
        });
    }
    private void initList1(){
        Tab2Adapter mTab2Adapter1 = new Tab2Adapter();
        mTab2Adapter1.setNewInstance(VideoModel.getVideos1());
        list1.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL,false));
        list1.setAdapter(mTab2Adapter1);
        mTab2Adapter1.setOnItemClickListener((adapter, view, position) -> {
            mItem = mTab2Adapter1.getItem(position);
            showVideoAd();
        });
    }

    @Override
    protected void fragmentAdClose() {
        // Posting defers playback to the view's message queue, after the ad-close callback
        // returns.
        list1.post(new Runnable() {
            @Override
            public void run() {
                if (mItem != null){
                    SimplePlayer.playVideo(getContext(),mItem.name,mItem.content);
                }
                // Cleared every time, so a later ad close with no new tap plays nothing.
                mItem = null;
            }
        });
    }

    @OnClick({R.id.menu1, R.id.menu2, R.id.menu3, R.id.menu4, R.id.menu5, R.id.show})
    public void onClick(View view) {
        // Every click, including show, first scrolls list2 back to its start.
        list2.scrollToPosition(0);
        switch (view.getId()) {
            case R.id.show:
                SimplePlayer.playVideo(getContext(),"这个杀手不太冷","https://vd3.bdstatic.com/mda-ikrnsngq8qjejwww/sc/mda-ikrnsngq8qjejwww.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1650600556-0-0-71250047ddce261ec16048acba1a6330&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=2356137009&vid=5831894593669607044&abtest=100815_1-101454_1-17451_1&klogid=2356137009");
                break;
            case R.id.menu1:
                loadNor();
                menu1.setSelected(true);
                mTab2Adapter.setNewInstance(VideoModel.getJx());
                break;
            case R.id.menu2:
                loadNor();
                menu2.setSelected(true);
                mTab2Adapter.setNewInstance(VideoModel.getMovie());
                break;
            case R.id.menu3:
                loadNor();
                menu3.setSelected(true);
                mTab2Adapter.setNewInstance(VideoModel.getTV());
                break;
            case R.id.menu4:
                loadNor();
                menu4.setSelected(true);
                mTab2Adapter.setNewInstance(VideoModel.getZy());
                break;
            case R.id.menu5:
                loadNor();
                menu5.setSelected(true);
                mTab2Adapter.setNewInstance(VideoModel.getDm());
                break;
        }
    }


}
