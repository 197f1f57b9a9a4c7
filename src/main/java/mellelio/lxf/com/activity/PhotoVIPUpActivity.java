/*
 * Fetches the price cards for memberType "P" into vips and shows them, together with two payment
 * choices, in GoodsViewGroup3 grids. The selections are kept in vipitem and zhifuitem. Buying with
 * choice 0 posts a WeChat unified order, decodes its XML reply and sends a PayReq through IWXAPI.
 * Choice 1 posts an Alipay order and runs PayTask.payV2 on a worker thread, whose result reaches
 * mHandler on the main thread. Both orders carry the user name, member id, member type and card
 * type in attach.
 */
package mellelio.lxf.com.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mellelio.lxf.com.BaseActivity;
import mellelio.lxf.com.MainActivity;
import mellelio.lxf.com.R;
import mellelio.lxf.com.Url.AllUrl;
import mellelio.lxf.com.Utils.L;
import mellelio.lxf.com.Utils.PayResult;
import mellelio.lxf.com.Utils.Storageutil;
import mellelio.lxf.com.Utils.SystemUtil;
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

/**
 * Photo-search packages: the same price list and order flow as VIPUpActivity, for the cards of
 * memberType "P" instead of the memberships ("K").
 */
public class PhotoVIPUpActivity extends BaseActivity {

    @BindView(R.id.vip3grid)
    public GoodsViewGroup3 vip3grid;
    @BindView(R.id.zhifu_grid)
    public GoodsViewGroup3 zhifu_grid;
    /**
     * Filled in reply order, so an index here matches the item position in vip3grid.
     */
    private List<VipBean> vips = new ArrayList<>();
    private ArrayList<String> viewtexts = new ArrayList<>();
    private ArrayList<String> viewtexts2 = new ArrayList<>();
    /**
     * 0 means WeChat and 1 means Alipay, following the order of the labels added in initVip.
     */
    private int zhifuitem = 0;
    /**
     * Index into vips. The default 0 matches the first card highlighted by initVip.
     */
    private int vipitem = 0;
    /**
     * Sent unchanged as spbillCreateIp; nothing in this class assigns it.
     */
    private String myIp = "1";
    private static final String MEMBER_TYPE = "P";
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Created again by Weixin before each WeChat request.
     */
    private static IWXAPI api;
    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_photo_vip_up;
    }

    private Dialog dialog;
    @Override
    public void initResource(Bundle savedInstanceState) {
        dialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();
        JSONObject data = new JSONObject();
        try {
            data.put("memberId", 0);
            data.put("memberType", MEMBER_TYPE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStringVip = data.toString();
        L.e("拍照套餐价格json"+jsonStringVip);
        // Dismissed in both the failure and the response callbacks.
        dialog.show();
        newHttpUtils.post(AllUrl.getMemberPriceInfo, jsonStringVip, new MyStringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                dialog.dismiss();
                Toast.makeText(PhotoVIPUpActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                L.e("拍照套餐价格结果" + response);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // Only "SUC000" reads the cards. Any other code shows the server's message,
                    // and a parse error skips initVip.
                    switch (code) {
                        case "SUC000":
                            JSONArray datas = new JSONArray(jsonObject.getString("data"));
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
                            Toast.makeText(PhotoVIPUpActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
     * Builds one label per card and the two payment labels, then highlights the first item of each
     * grid.
     */
    private void initVip() {
        // With no cards the price grid is not built, but the payment grid still is.
        if (vips.size()!=0) {
            viewtexts.clear();
            for (int i = 0; i < vips.size(); i++) {
                // A double price prints with a decimal, so a card of 30 at "Month" reads "Month
                // 30.0元".
                viewtexts.add(vips.get(i).getCardTypeDesc() + "  " + vips.get(i).getCardPrice() + "元");
            }
            vip3grid.addItemViews(viewtexts, "TEVMODE");
            vip3grid.setGroupClickListener(new GoodsViewGroup3.OnGroupItemClickListener() {
                @Override
                public void onGroupItemClick(int position) {
                    // The tapped index is stored before highlighting, so buy and buy2 use it.
                    vipitem = position;
                    vip3grid.chooseItemStyle(position);
                }
            });
            // Highlights the first card so it matches vipitem's default of 0.
            vip3grid.chooseItemStyle(0);
        }
        //支付方式
        viewtexts2.clear();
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
        // The first payment choice is highlighted to match zhifuitem's default of 0.
        zhifu_grid.chooseItemStyle(0);
    }

    @OnClick({R.id.btv_back, R.id.buy})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.buy:
                // Buying does nothing until the price list has loaded.
                if (vips.size() == 0) {
                    break;
                }
                if (zhifuitem==0){
                    //微信支付
                    buy();

                }else {
                    //阿里支付
                    buy2();
                }
                //去支付
               break;
            default:
                break;
        }
    }

    /**
     * Posts a WeChat unified order for the selected card and, on success, sends the decoded order
     * fields to WeChat.
     */
    private void buy() {
        JSONObject data = new JSONObject();
        try {
            // The logged-in user is read from shared storage under "user".
            MyUser user = (MyUser) Storageutil.getObjectFromShare(this,"user");
            data.put("userName", user.getUserName());
            data.put("mchId", "YOUR_MCH_ID");
            data.put("body", "               购买拍照搜题次数                              \n" + SystemUtil.getChannelName(this));
            // The fee is sent in fen. Rounding is needed because 0.29*100 is 28.999999999999996,
            // which a plain int cast would cut to 28 instead of 29.
            data.put("totalFee", (int) Math.round(vips.get(vipitem).getCardPrice()*100));
            data.put("spbillCreateIp", myIp);
            data.put("tradeType", "APP");
            // attach joins four fields with "#": a card with member id 3 and card type "M" gives
            // "<userName>#3#P#M".
            data.put("attach", user.getUserName() + "#" + vips.get(vipitem).getMemberId() + "#" + MEMBER_TYPE + "#" + vips.get(vipitem).getCardType());
            data.put("appid", APP_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = data.toString();
        L.e("购买拍照套餐json" + jsonString);
        dialog.show();
        newHttpUtils.post(AllUrl.payUnifiedOrder, jsonString, new MyStringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                dialog.dismiss();
                Toast.makeText(PhotoVIPUpActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                L.e("购买拍照套餐结果" + response);
                dialog.dismiss();
                try {
                    JSONObject result = new JSONObject(response);
                    String code = result.getString("code");
                    switch (code) {
                        case "SUC000":
                            String data = result.getString("data");
                            // The reply's data is an XML string, turned into a map of tag names to
                            // text.
                            Map<String, String> orderInfoMap = decodeXml(data);
                            L.e("下单参数"+orderInfoMap.toString());
                            // The API is created and registered with APP_ID before the request is
                            // sent.
                            Weixin();
                            PayReq request = new PayReq();
                            request.appId = orderInfoMap.get("appid");
                            request.partnerId = orderInfoMap.get("partnerid");
                            request.prepayId = orderInfoMap.get("prepayid");
                            request.nonceStr = orderInfoMap.get("noncestr");
                            request.timeStamp = orderInfoMap.get("timestamp");
                            // WeChat app payment takes this fixed package value rather than one
                            // from the reply.
                            request.packageValue = "Sign=WXPay";
                            request.sign = orderInfoMap.get("sign");
                            // sendReq hands over to the WeChat app. The payment outcome is not
                            // handled in this class.
                            api.sendReq(request);

                            break;
                        default:
                            Toast.makeText(PhotoVIPUpActivity.this, result.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Posts an Alipay order for the selected card and runs the returned order string through
     * PayTask.
     */
    private void buy2() {
        JSONObject data = new JSONObject();
        try {
            MyUser user = (MyUser) Storageutil.getObjectFromShare(this,"user");
            data.put("userName", user.getUserName());
            data.put("subject", "购买拍照搜题次数");
            data.put("body", "购买拍照搜题次数                              \n" + SystemUtil.getChannelName(this));
            // totalAmount is sent in yuan as the plain double, unlike totalFee in fen for WeChat.
            data.put("totalAmount", vips.get(vipitem).getCardPrice());
            JSONObject ob = new JSONObject();
            ob.put("userName", user.getUserName());
            ob.put("memberId", vips.get(vipitem).getMemberId());
            ob.put("memberType", MEMBER_TYPE);
            ob.put("cardType", vips.get(vipitem).getCardType());
            // Here attach is a JSON object's text, not the "#"-joined form used for WeChat.
            data.put("attach", ob.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = data.toString();
        L.e("购买拍照套餐json" + jsonString);
        dialog.show();
        newHttpUtils.post(AllUrl.alibabaPay, jsonString, new MyStringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                dialog.dismiss();
                Toast.makeText(PhotoVIPUpActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                L.e("购买拍照套餐结果" + response);
                dialog.dismiss();
                try {
                    JSONObject result = new JSONObject(response);
                    String code = result.getString("code");
                    switch (code) {
                        case "SUC000":
                            // The reply's data is the order string handed straight to payV2.
                            final String orderInfoString = result.getString("data");
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(PhotoVIPUpActivity.this);
                                    // payV2 blocks until the user finishes in the Alipay screen,
                                    // which is why it runs off the main thread. true asks the SDK
                                    // to show its loading view.
                                    Map<String, String> result = alipay.payV2(orderInfoString, true);
                                    Message msg = new Message();
                                    // what 1 is the only code mHandler acts on.
                                    msg.what = 1;
                                    msg.obj = result;
                                    // mHandler was created on the main thread, so the result is
                                    // handled there, where toasts and startActivity can run.
                                    mHandler.sendMessage(msg);
                                }
                            };
                            // 在子线程中调用支付
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();

                            break;
                        default:
                            Toast.makeText(PhotoVIPUpActivity.this, result.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                    }

                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Maps every start tag except the root "xml" to its text, so
     * "<xml><appid>x</appid><sign>y</sign></xml>" gives {appid=x, sign=y}. A repeated tag keeps
     * its last value. Any parse error, including a tag with child elements, is logged and gives
     * null.
     */
    public Map<String, String> decodeXml(String content) {
        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // getName is null for non-tag events, and it is used only in the START_TAG case.
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (!"xml".equals(nodeName)) {
                            // nextText moves the parser to the element's end tag, so the next()
                            // below steps past it.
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
     * A field initializer runs in the constructor on the main thread, so this Handler delivers
     * messages on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: {
                    // PayResult reads the result map returned by payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PhotoVIPUpActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        //支付宝支付成功，打开主页并发送广播
                        Intent intent1 = new Intent(PhotoVIPUpActivity.this, MainActivity.class);
                        // MainActivity is opened first, then the "changge" broadcast is sent.
                        startActivity(intent1);
                        Intent intent = new Intent();
                        intent.setAction("changge");
                        sendBroadcast(intent);
                    } else {
                        // Every other status, cancellation included, is shown as a failure.
                        Toast.makeText(PhotoVIPUpActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        };
    };
}
