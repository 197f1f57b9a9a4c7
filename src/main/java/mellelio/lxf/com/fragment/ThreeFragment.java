/*
 * Shows a layout in which a ViewAllShowLinearLayout is given btn_2 and the scroll view, and its
 * show and gone callbacks toggle whether btn_1 is visible as a header. ButterKnife binds btn_1 in
 * onCreateView, and onDestroyView unbinds it.
 */
package mellelio.lxf.com.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import mellelio.lxf.com.R;
import mellelio.lxf.com.widget.ViewAllShowLinearLayout;

public class ThreeFragment extends Fragment {
    @BindView(R.id.btn_1)
    public Button btn_1;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.textframent, container, false);
        unbinder = ButterKnife.bind(this, view);
        ViewAllShowLinearLayout layout = (ViewAllShowLinearLayout)view. findViewById(R.id.view_all_show);
        // A second reference to btn_1 held in a final local so the anonymous listener can use it;
        // the bound field is nulled on unbind.
        final Button layoutHeaderView = (Button)view. findViewById(R.id.btn_1);
        layout.initData(view.findViewById(R.id.btn_2), (ScrollView)view.findViewById(R.id.scrollview), new ViewAllShowLinearLayout.ViewSwitchListener() {
            @Override
            public void onViewShow() {
                // 监听-列表头 显示 处理
                layoutHeaderView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onViewGone() {
                // 监听-列表头 隐藏 处理
                layoutHeaderView.setVisibility(View.GONE);
            }
        });
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls btn_1 after the view is destroyed; calling unbind a second time throws.
        unbinder.unbind();
    }
}
