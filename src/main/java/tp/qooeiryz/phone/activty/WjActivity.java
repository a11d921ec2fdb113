/*
 * Pages through document kinds, one WjFragment per tab. Each page's fragment is built from its tab
 * position and from the screen's type extra, which is the same for every tab. TabLayoutMediator
 * labels each tab from TITLES by the same position.
 */
package tp.qooeiryz.phone.activty;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tp.qooeiryz.phone.R;
import tp.qooeiryz.phone.ad.AdActivity;
import tp.qooeiryz.phone.fragment.WjFragment;

/**
 * Documents by kind, one WjFragment per tab. The "type" extra is handed to every tab:
 * 1 row actions, 2 open the tapped file.
 */
public class WjActivity extends AdActivity {
    /**
     * A title's position is the index handed to its WjFragment, so reordering this array changes
     * which kind each tab's fragment is asked for.
     */
    private static final String[] TITLES = {"全部", "PDF", "Word", "Excel", "PPT", "TXT"};

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wj;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("文档");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // Falls back to 1 when the caller sends no type.
        int type = getIntent().getIntExtra("type", 1);
        ViewPager2 viewPager = findViewById(R.id.viewPager);
        // FragmentStateAdapter creates pages on demand and may destroy pages that are off screen.
        // It rebuilds them later from the same position and type.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // type is captured from the intent once, so every page gets the same value.
                return new WjFragment(position, type);
            }

            @Override
            public int getItemCount() {
                // The page count follows TITLES, so pages and tab labels always match in number.
                return TITLES.length;
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // The mediator is attached after the ViewPager2 has its adapter, which attach requires.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(TITLES[position])).attach();
    }
}
