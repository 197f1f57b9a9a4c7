/*
 * Lets the user choose a membership card and a payment method, then pay through the WeChat or
 * Alipay SDK. On start, initResource posts one request for the user's current membership
 * (myMember) and one for the price list. Their replies fill the header labels and, through
 * initVip, the card grid and the payment grid. OnClick reads the two selected indexes, vipitem and
 * zhifuitem, and calls buy (WeChat) or buy2 (Alipay). Each posts an order to the server and hands
 * the returned order data to its SDK. Alipay's result comes back on a worker thread and reaches
 * the UI through mHandler.
 */
package mellelio.lxf.com.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mellelio.lxf.com.BaseActivity;
import mellelio.lxf.com.MainActivity;
import mellelio.lxf.com.R;
import mellelio.lxf.com.Url.AllUrl;
import mellelio.lxf.com.Utils.L;
import mellelio.lxf.com.Utils.PayResult;
import mellelio.lxf.com.Utils.RecordClickSpan;
import mellelio.lxf.com.Utils.Storageutil;
import mellelio.lxf.com.Utils.SystemUtil;
import mellelio.lxf.com.Utils.ToolAll;
import mellelio.lxf.com.Utils.newHttpUtils;
import mellelio.lxf.com.bean.MyUser;
import mellelio.lxf.com.bean.VipBean;
import mellelio.lxf.com.callback.MyStringCallback;
import mellelio.lxf.com.widget.GoodsViewGroup3;
import mellelio.lxf.com.widget.loading.ShapeLoadingDialog;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class VIPUpActivity extends BaseActivity {

    @BindView(R.id.tv_vip_kemu)
    public TextView tv_vip_kemu ;
    @BindView(R.id.tv_vip_date)
    public TextView tv_vip_date ;
    @BindView(R.id.photoNumber)
    public TextView photoNumber ;
    @BindView(R.id.photoView)
    public View photoView ;
    @BindView(R.id.vip_xy)
    public TextView vip_xy;
    @BindView(R.id.vip3grid)
    public GoodsViewGroup3 vip3grid;
    @BindView(R.id.zhifu_grid)
    public GoodsViewGroup3 zhifu_grid;
    /**
     * Filled only by the price-list reply, in reply order. viewtexts is built in the same order,
     * so a grid position can be used directly as an index into this list.
     */
    private List<VipBean> vips = new ArrayList<>();
    private ArrayList<String> viewtexts = new ArrayList<>();
    private ArrayList<String> viewtexts2 = new ArrayList<>();
    /**
     * 0 selects the first payment item (WeChat) and goes to buy; any other value goes to buy2. It
     * starts at 0 to match the preselected grid item.
     */
    private int zhifuitem = 0;
    private int vipitem = 0;
    /**
     * Sent as spbillCreateIp in buy. It is private and never reassigned here, so that field is
     * always "1".
     */
    private String myIp = "1";
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Static, and replaced on every Weixin() call; buy calls Weixin immediately before sendReq, so
     * it is set by the time it is used.
     */
    private static IWXAPI api;
    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_vip_up;
    }

    /**
     * Shared by every request. The two startup posts both show it, and whichever reply arrives
     * first dismisses it.
     */
    private Dialog dialog;
    @Override
    public void initResource(Bundle savedInstanceState) {
        // Must be built before myMember runs, because myMember calls dialog.show() at once.
        dialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();
        myMember();
        xiyi();
        JSONObject data = new JSONObject();
        try {
            data.put("memberId", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStringVip = data.toString();
        L.e("会员价格json"+jsonStringVip);
        dialog.show();
        newHttpUtils.post(AllUrl.getMemberPriceInfo, jsonStringVip, new MyStringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                dialog.dismiss();
                Toast.makeText(VIPUpActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                L.e("会员价格结果" + response);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray datas = new JSONArray(jsonObject.getString("data"));
                    String code = jsonObject.getString("code");
                    switch (code) {
                        case "SUC000":
                            //会员列表请求成功
                            for (int i = 0; i < datas.length(); i++) {
                                JSONObject objectMy = datas.getJSONObject(i);
                                VipBean myVipBean = new VipBean();
                                myVipBean.setMemberId(objectMy.getInt("memberId"));
                                myVipBean.setCardType(objectMy.getString("cardType"));
                                myVipBean.setCardTypeDesc(objectMy.getString("cardTypeDesc"));
                                myVipBean.setCardPrice(objectMy.getDouble("cardPrice"));
                                vips.add(myVipBean);
                            }
                            initVip();
                            break;
                        default:
                            Toast.makeText(VIPUpActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception rs) {
                    rs.printStackTrace();
                }
            }
        });
    }

    private void Weixin(){
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);

    }
    /**
     * Builds one label per card as description, two spaces, price and "元". Because cardPrice is a
     * double, a price of 20 shows as "20.0元".
     */
    private void initVip() {
        // With an empty list no card items are added, but the payment grid below is still built.
        if (vips.size()!=0) {
            viewtexts.clear();
            for (int i = 0; i < vips.size(); i++) {
                viewtexts.add(vips.get(i).getCardTypeDesc() + "  " + vips.get(i).getCardPrice() + "元");
            }
            vip3grid.addItemViews(viewtexts, "TEVMODE");
            vip3grid.setGroupClickListener(new GoodsViewGroup3.OnGroupItemClickListener() {
                @Override
                public void onGroupItemClick(int position) {
                    vipitem = position;
                    vip3grid.chooseItemStyle(position);
                }
            });
            // Highlights the first card so the highlight matches vipitem's starting value of 0.
            vip3grid.chooseItemStyle(0);
        }
        //支付方式
        viewtexts2.add("微信支付");
        viewtexts2.add("支付宝支付");
        zhifu_grid.addItemViews(viewtexts2, "TEVMODE");
        zhifu_grid.setGroupClickListener(new GoodsViewGroup3.OnGroupItemClickListener() {
            @Override
            public void onGroupItemClick(int position) {
                L.e("选中"+position);
                zhifuitem=position;
                zhifu_grid.chooseItemStyle(position);
            }
        });
        // Highlights the first payment item so the highlight matches zhifuitem's starting value of
        // 0.
        zhifu_grid.chooseItemStyle(0);
    }

    /**
     * Posts the stored user's name and, on SUC000, shows the expiry date and photo-search count
     * for a matching membership entry.
     */
    private void myMember () {
        JSONObject data = new JSONObject();
        try {
            MyUser user = (MyUser) Storageutil.getObjectFromShare(this,"user");
            data.put("userName", user.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStringVip = data.toString();
        dialog.show();
        newHttpUtils.post(AllUrl.queryUserToMeber, jsonStringVip, new MyStringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                L.e("我的会员"+response);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray datas = new JSONArray(jsonObject.getString("data"));
                    String code = jsonObject.getString("code");
                    switch (code) {
                        case "SUC000":
                            //用户会员请求成功
                            for (int i = 0; i < datas.length(); i++) {
                                JSONObject objectMy = datas.getJSONObject(i);
                                // Formats the millisecond timestamp as yyyy-MM-dd in the device
                                // time zone, then parses it back. This drops the time of day, so
                                // ToolAll.isDateBefore receives midnight of that day.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                String dateString = sdf.format(objectMy.getLong("validEndTime"));
                                Date d = sdf.parse(dateString);
                                // Only entries with memberId 0 update the labels. If several pass
                                // the check, the last one's values stay on screen.
                                if (objectMy.getInt("memberId") == 0&&ToolAll.isDateBefore(d)) {
                                    tv_vip_date.setText("到期时间:  "+dateString);
                                    photoNumber.setText("拍照搜题:" + jsonObject.getInt("photoNumber") + "次");

                                }


                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception rs) {
                    rs.printStackTrace();
                }
            }
        });
    }

    /**
     * Appends the agreement prefix and a tappable "购买须知" link to vip_xy. Tapping it opens
     * XieyiAvtivity with xieyi_type 3.
     */
    private void xiyi () {
        SpannableString spannableString = new SpannableString("购买须知");
        spannableString.setSpan(new RecordClickSpan(this) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(VIPUpActivity.this, XieyiAvtivity.class);
                intent.putExtra("xieyi_type", 3);
                startActivity(intent);
            }
        }, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        vip_xy.append("*支付即表示同意并接受");
        vip_xy.append(spannableString);
        // Without this movement method the ClickableSpan would not receive taps.
        vip_xy.setMovementMethod(LinkMovementMethod.getInstance());
    }
    @OnClick({R.id.btv_back, R.id.buy, R.id.photo_buy, R.id.go_kefu})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.photo_buy:
              startActivity(new Intent(VIPUpActivity.this,PhotoVIPUpActivity.class));
                // Finishing here means Back from the photo purchase screen does not return to this
                // screen.
                finish();
                break;
            case R.id.buy:
                // Index 0 of zhifu_grid is the WeChat item, so it reaches buy through getIp.
                if (zhifuitem==0){
                    //微信支付
                    getIp();

                }else {
                    //阿里支付
                    buy2();
                }
                //去支付
               break;
            case  R.id.go_kefu:
                Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="+"12345678"+"&version=1"));
                startActivity(intent);

                break;
            default:
                break;
        }
    }

    /**
     * Creates a WeChat unified order on the server for the selected card. It then turns the XML
     * reply into a PayReq and sends it through the WeChat API.
     */
    private void buy() {
        JSONObject data = new JSONObject();
        try {
            MyUser user = (MyUser) Storageutil.getObjectFromShare(this,"user");
            data.put("userName", user.getUserName());
            data.put("mchId", "YOUR_MCH_ID");
            data.put("body", "               搜题宝购买会员                              \n" + SystemUtil.getChannelName(this));
            // Converts the price to an integer number of hundredths. For example, 19.9 * 100 gives
            // 1989.999…, and Math.round brings it to 1990.
            data.put("totalFee", (int) Math.round(vips.get(vipitem).getCardPrice()*100));
            data.put("spbillCreateIp", myIp);
            data.put("tradeType", "APP");
            // Joins the fields with '#'. For user u1, memberId 3 and cardType A this gives
            // "u1#3#K#A".
            data.put("attach", user.getUserName() + "#" + vips.get(vipitem).getMemberId() + "#K#" + vips.get(vipitem).getCardType());
            data.put("appid", APP_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = data.toString();
        L.e("购买会员json" + jsonString);
        dialog.show();
        newHttpUtils.post(AllUrl.payUnifiedOrder, jsonString, new MyStringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                dialog.dismiss();
                Toast.makeText(VIPUpActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                L.e("购买会员结果" + response);
                dialog.dismiss();
                try {
                    JSONObject result = new JSONObject(response);
                    String code = result.getString("code");
                    switch (code) {
                        case "SUC000":
                            String data = result.getString("data");
                            // The data field holds XML text. decodeXml flattens it into a map
                            // whose lower-case keys are the names read into the PayReq below.
                            Map<String, String> orderInfoMap = decodeXml(data);
                            L.e("下单参数"+orderInfoMap.toString());
                            // Creates and registers api just before use, so sendReq below does not
                            // run on a null or unregistered instance.
                            Weixin();
                            PayReq request = new PayReq();
                            request.appId = orderInfoMap.get("appid");
                            request.partnerId = orderInfoMap.get("partnerid");
                            request.prepayId = orderInfoMap.get("prepayid");
                            request.nonceStr = orderInfoMap.get("noncestr");
                            request.timeStamp = orderInfoMap.get("timestamp");
                            // Fixed literal; unlike the other PayReq fields, it is not taken from
                            // the server's reply.
                            request.packageValue = "Sign=WXPay";
                            request.sign = orderInfoMap.get("sign");
                            api.sendReq(request);

                            break;
                        default:
                            Toast.makeText(VIPUpActivity.this, result.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Only delegates to buy; myIp is not changed.
     */
    public void getIp() {
        buy();
    }

    /**
     * Creates an Alipay order on the server and runs the returned order string through PayTask.
     * Unlike buy, totalAmount is the raw double price in 元, and attach is a nested JSON string
     * such as {"userName":"u1","memberId":3,"memberType":"K","cardType":"A"}.
     */
    private void buy2() {
        JSONObject data = new JSONObject();
        try {
            MyUser user = (MyUser) Storageutil.getObjectFromShare(this,"user");
            data.put("userName", user.getUserName());
            data.put("subject", "搜题宝购买会员");
            data.put("body", "搜题宝购买会员                              \n" + SystemUtil.getChannelName(this));
            data.put("totalAmount", vips.get(vipitem).getCardPrice());
            JSONObject ob = new JSONObject();
            ob.put("userName", user.getUserName());
            ob.put("memberId", vips.get(vipitem).getMemberId());
            ob.put("memberType", "K");
            ob.put("cardType", vips.get(vipitem).getCardType());
            data.put("attach", ob.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = data.toString();
        L.e("购买会员json" + jsonString);
        dialog.show();
        newHttpUtils.post(AllUrl.alibabaPay, jsonString, new MyStringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                dialog.dismiss();
                Toast.makeText(VIPUpActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                L.e("购买会员结果" + response);
                dialog.dismiss();
                try {
                    JSONObject result = new JSONObject(response);
                    String code = result.getString("code");
                    switch (code) {
                        case "SUC000":
                            final String orderInfoString = result.getString("data");
                            // payV2 blocks until the user finishes paying, so it runs on a new
                            // thread. Its result map is posted to mHandler with what = 1.
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(VIPUpActivity.this);
                                    Map<String, String> result = alipay.payV2(orderInfoString, true);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            // 在子线程中调用支付
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();

                            break;
                        default:
                            Toast.makeText(VIPUpActivity.this, result.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                    }

                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Maps each direct child element of the root to its text. For example,
     * <xml><appid>a</appid><sign>s</sign></xml> gives {appid=a, sign=s}. A repeated tag keeps its
     * last value. An element with child elements makes nextText throw, and then null is returned.
     */
    public Map<String, String> decodeXml(String content) {
        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        // Skips the root element itself so that only its children become entries.
                        if (!"xml".equals(nodeName)) {
                            // nextText leaves the parser on the element's END_TAG, so the
                            // parser.next() below moves on to the following sibling.
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                }
                event = parser.next();
            }
            return xml;
        } catch (Exception e) {
            Log.e("orion", e.toString());
        }
        return null;
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can show toasts and start activities.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: {
                    // msg.obj is the map that payV2 returned in buy2's worker thread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(VIPUpActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        //支付宝支付成功，打开主页并发送广播
                        Intent intent1 = new Intent(VIPUpActivity.this, MainActivity.class);
                        startActivity(intent1);
                        Intent intent = new Intent();
                        // Sent after MainActivity is started, with the custom action "changge".
                        intent.setAction("changge");
                        sendBroadcast(intent);
                    } else {
                        Toast.makeText(VIPUpActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        };
    };




}
