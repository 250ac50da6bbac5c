/*
 * Shows one of three fixed Chinese instruction texts, chosen by an integer code that the launching
 * intent carries under "instruction". comeHere starts the screen for a result. onCreate reads the
 * code, and setTitle and onViewDidload both switch on it to pick the toolbar title, the heading
 * and the body text. The code has to be read before those two run, because until then the int
 * field is 0 and the complaint flow would be shown. Tapping the back icon finishes the activity.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import base.BaseUIActivity;

import com.vellavia.starshunter.R;

public class ComplaintInstructionActivity extends ToolbarActivity {

    /**
     * The values 0 to 2 select which text is shown and are the codes callers pass to comeHere.
     */
    private final int INSTRUCTION_COMPLAINT = 0, INSTRUCTION_GAURANTEE = 1;
    private final int INSTRUCTION_RED = 2;
    final String INSTRUCTION_COMPLAINT_FLOW = "申诉前必须要实名认证，才能进入申诉流程界面\n" +
            "模特和经纪人都必须要。\n" +
            "流程：\n" +
            "成功流程：\n" +
            "实名认证（捆绑支付宝或微信支付）--填写申诉内容--发送担保连接--确认担保--申诉--客服跟踪--成功--客服发送信息（我的投诉栏显示）--填写相关账号--3天后汇款到账--结束流程\n" +
            "不成功流程：\n" +
            "实名认证（捆绑支付宝或微信支付）--填写申诉内容--发送担保连接--确认担保--申诉--客服跟踪--不成功--客服发送信息（我的投诉栏显示）--流程结束";
    final String INSTRUCTION_PRE_PAY = "\n" +
            "1、预赔担保该项机制的旨意是为了规范经纪行业的自律和遵守商业操守而设置的一项无偿机制，需要双方建立在互信的基础上进行商业活动。\n\n" +
            "2、预赔担保是星觅公司为模特在进行活动中，如发现克扣工资或者没有兑现薪资而进行的担保赔偿机制。\n\n" +
            "3.预赔担保必须是经纪方在星觅APP内发起一手的经纪通告才能生效。转发单不在此担保范围内。一手单通告会有“预赔担保”的标志。\n\n" +
            "4、这机制需经纪人和模特双方在星觅的APP软件中完成所有流程的前提下提出预赔申诉。\n\n" +
            "5、在提出预赔申诉过程中，需要在APP软件内邀请已注册的模特作为这次活动的担保人，并填写完申请所需详细条款与相关证明才能生效申请。\n";

    final String INSTRUCTION_RED_CODE = "1.分享红包群的二维码，完成10个新用户注册即可获得进入红包群。\n\n" +
                "2.每10个新用户可享有3天在红包群抢红包的权利。\n\n" +
                "3.推荐新用户无上限，满足10人后，系统会自动累加抢红包的权利天数。";

    TextView title, content;
    int code;

    /**
     * code should be one of the INSTRUCTION_ constants. Any other value gives an empty title and
     * leaves the heading and body as the layout defines them.
     */
    public static void comeHere(BaseUIActivity from, int code, int requestCode) {
        Intent it = new Intent(from, ComplaintInstructionActivity.class);
        it.putExtra("instruction", code);
        from.startActivityForResult(it, requestCode);
    }

    @Override
    protected int layoutResource() {
        return R.layout.activity_complaint_instruction;
    }

    @Override
    protected String setTitle() {
        switch (code) {
            case INSTRUCTION_COMPLAINT:
                return "申诉流程";
            case INSTRUCTION_GAURANTEE:
                return "欲赔担保说明";
            case INSTRUCTION_RED:
                return "红包群规则说明";
        }
        // Reached only for codes outside 0 to 2.
        return "";
    }

    @Override
    protected void initViews() {

        title = find(R.id.pre_title);
        content = find(R.id.content_tv);
    }
    @Override
    protected void onViewDidload() {

        // Makes this activity the back icon's listener so that onClick can finish it.
        leftIcon.setOnClickListener(this);
        switch (code) {
            case INSTRUCTION_GAURANTEE:
                title.setText("欲赔申诉说明：");
                content.setText(INSTRUCTION_PRE_PAY);
                break;
            case INSTRUCTION_COMPLAINT:
                // The complaint flow has no heading, so the heading view is cleared.
                title.setText("");
                content.setText(INSTRUCTION_COMPLAINT_FLOW);
                break;
            case INSTRUCTION_RED:
                title.setText("红包规则说明：");
                content.setText(INSTRUCTION_RED_CODE);
                break;
        }
    }

    @Override
    public void onCreate() {
        // Falls back to INSTRUCTION_COMPLAINT when the intent has no "instruction" extra.
        code = getIntent().getIntExtra("instruction", INSTRUCTION_COMPLAINT);
    }

    @Override
    public void updateUI() {

    }



    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.left_icon:
                // No setResult is called, so the caller of startActivityForResult receives the
                // default canceled result.
                finish();
                break;

        }
    }
}
