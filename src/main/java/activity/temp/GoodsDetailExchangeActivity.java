/*
 * Shows one product's name, description and image and offers to exchange it. onCreate() takes the
 * product id from the intent, and onViewDidload() fetches the detail through
 * NetRequest.getGoodsDetail. The success callback stores the detail and fills the views. The
 * exchange button passes the loaded detail to GoodsReceptionActivity through the app's bridge
 * data, or fetches again if nothing has loaded yet. An OK result from that screen closes this one
 * too.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseUIActivity;

import com.vellavia.starshunter.R;

import entity.GoodsDetailEntity;

import netrequest.NetRequest;
import netrequest.callbacks.GetGoodsDetailCallback;

import utils.ImageUtils;

/**
 * 商品兑换详情
 */

public class GoodsDetailExchangeActivity extends ToolbarActivity {

    /**
     * Opens the detail page for productId, expecting a result under requestCode.
     */
    public static void comeHere(BaseUIActivity from, String productId, int requestCode) {
        Intent it = new Intent(from, GoodsDetailExchangeActivity.class);
        it.putExtra("productId", productId);
        from.startActivityForResult(it, requestCode);
    }

    TextView goodsNameTv;
    TextView goodsDetailTv;
    TextView exchangeButton;
    ImageView goodsImg;

    String productId;
    GoodsDetailEntity detail;

    /**
     * Request code for the reception screen; only a RESULT_OK reply under it closes this page.
     */
    final int REQUEST_TO_EXCHANGE = 99;

    /**
     * Read once in initViews() to show or hide the exchange button.
     */
    boolean needShowButton = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TO_EXCHANGE:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_goods_exchange;
    }

    @Override
    protected String setTitle() {
        return string(R.string.goods_exchange);
    }

    @Override
    protected void initViews() {
        goodsNameTv = find(R.id.goods_name);
        goodsDetailTv = find(R.id.goods_detail);
        exchangeButton = find(R.id.one_button);
        goodsImg = find(R.id.img);

        exchangeButton.setBackgroundResource(R.drawable.selector_round_rectangle_from_trans_white_to_white);
        exchangeButton.setTextColor(colorStateList(R.drawable.selector_color_from_white_to_black));
        exchangeButton.setText(R.string.goods_exchange_exchange_now);

        exchangeButton.setOnClickListener(this);
        leftIcon.setOnClickListener(this);

        if (needShowButton)
            exchangeButton.setVisibility(View.VISIBLE);
        else
            exchangeButton.setVisibility(View.GONE);

    }

    @Override
    protected void onViewDidload() {
        getGoodsDetail();
    }

    @Override
    public void onCreate() {
        productId = getIntent().getStringExtra("productId");
    }

    @Override
    public void updateUI() {
        // Dereferences detail, so it is called only from the success callback, after detail is
        // set.
        goodsNameTv.setText(detail.getProduct());
        goodsDetailTv.setText(detail.getDescr());
        ImageUtils.loadImage(this, detail.getImg(), goodsImg);
    }

    private void getGoodsDetail() {
        if (getGoodsDetailCallback == null)
            getGoodsDetailCallback = new GetGoodsDetailCallback() {
                @Override
                public void success(GoodsDetailEntity entity) {
                    detail = entity;
                    // The fetched entity carries the product id from the intent, so the reception
                    // screen receives it with the rest of the detail.
                    entity.setProductId(productId);
                    updateUI();
                }

                @Override
                public void error(Throwable ex) {
                    showToast("获取详情失败");
                }

                @Override
                public void onSateChanged(String state, String error) {
                    showToast(error);
                }
            };
        NetRequest.getGoodsDetail(
                getApp().getCurrentUser().getToken(),
                productId,
                getGoodsDetailCallback
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                finish();
                break;
            case R.id.one_button:
                // Until a fetch succeeds, detail is null; a tap then retries the fetch instead of
                // opening the reception screen.
                if (detail != null) {
                    getApp().setBridgeData(detail);
                    startActivityForResult(new Intent(this, GoodsReceptionActivity.class), REQUEST_TO_EXCHANGE);
                } else
                    getGoodsDetail();
                break;
        }
    }

    /**
     * Built on the first fetch and reused for retries.
     */
    GetGoodsDetailCallback getGoodsDetailCallback;
}
