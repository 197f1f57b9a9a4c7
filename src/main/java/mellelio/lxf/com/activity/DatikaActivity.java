/*
 * Answer-card screen. It reads a question count and a map of question index to status from the
 * launching intent. It then fills the wrap layout with one numbered square per question, coloured
 * by that question's status. Tapping a square returns result code 1 with the square's number as
 * the page extra. The tip button returns result code 3, and back just closes the screen.
 */
package mellelio.lxf.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import mellelio.lxf.com.BaseActivity;
import mellelio.lxf.com.R;
import mellelio.lxf.com.Utils.ToolAll;
import mellelio.lxf.com.widget.WrapLayout;

public class DatikaActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_ti)
    public WrapLayout ll_ti;
    public int examCount;
    /**
     * Label counter that starts at 1, so squares read 1 to examCount while map keys stay 0-based.
     * It is never reset, so calling initView again would continue the numbering.
     */
    public int count = 1;
    public HashMap<Integer, Integer> map;
    public Intent intent;

    private void initView() {

        // Every square is 38 dp by 38 dp, converted to pixels once and shared by all squares.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ToolAll.dp2px(this,38), ToolAll.dp2px(this,38));
        for (int i = 0; i < examCount; i++) {
            TextView textView = new TextView(this);
            // Post-increment: when i is 0 the label is "1" and count becomes 2.
            textView.setText(""+count++);
            // The tag holds the label text, which onClick sends back as the page.
            textView.setTag(textView.getText().toString());
            textView.setBackground(getResources().getDrawable(R.drawable.newdatika03));
            textView.setTextColor(getResources().getColor(R.color.white));
            // Scans every entry for the key equal to i. A question without an entry keeps the
            // default newdatika03 look.
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                if (i == entry.getKey()) {
                    // 按该题的状态值选择题号背景
                    switch (entry.getValue()) {
                        // Status 1 uses newdatika01 and status 2 uses newdatika02. Status 0 or any
                        // other value falls back to newdatika03.
                        case 0:
                            textView.setBackground(getResources().getDrawable(R.drawable.newdatika03));
                            textView.setTextColor(getResources().getColor(R.color.white));
                            break;
                        case 1:
                            textView.setTextColor(getResources().getColor(R.color.white));
                            textView.setBackground(getResources().getDrawable(R.drawable.newdatika01));
                            break;
                        case 2:
                            textView.setTextColor(getResources().getColor(R.color.white));
                            textView.setBackground(getResources().getDrawable(R.drawable.newdatika02));
                            break;
                        default:
                            textView.setBackground(getResources().getDrawable(R.drawable.newdatika03));
                            textView.setTextColor(getResources().getColor(R.color.white));
                            break;
                    }
                }
            }
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(layoutParams);
            textView.setOnClickListener(this);
            ll_ti.setGravity(Gravity.CENTER);
            ll_ti.addView(textView);
        }
    }

    @Override
    public void initResource(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, which gives an empty grid.
        examCount = intent.getIntExtra("examCount", 0);
        // The status map is read from the extra named KEY and must be present, because initView
        // iterates it.
        map = (HashMap) intent.getExtras().get("KEY");
        initView();
    }

    @Override
    public void onClick(View v) {
        // Reuses the launching intent as result data and adds page, for example "5" for the fifth
        // square.
        intent = getIntent();
        intent.putExtra("page", "" + v.getTag());

        setResult(1, intent);
        finish();

    }

    @OnClick({R.id.btv_back, R.id.tv_tip})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.tv_tip:
                // Unless onClick ran first, the intent field is still null here, so result code 3
                // is returned with no data.
                setResult(3,intent);
                finish();
                break;
        }

    }

    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_datika;
    }
}
