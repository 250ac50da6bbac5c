/*
 * Describes one role within an announcement as Gson reads it, and turns its raw string fields into
 * display text. getParams builds range strings for each body measurement. getAttr joins the role
 * name, head count and gender. getPayment formats the pay using Config.SALARY_TIME_UNITY, indexed
 * by paymentUnit. getType looks up the role name in the application-wide job type lookup for
 * parentName and caches it in type, so getAttr and later calls reuse it.
 */
package entity;

import android.text.TextUtils;
import android.util.Log;

import application.XingmiApplication;

import com.google.gson.annotations.SerializedName;

import config.Config;

import java.util.ArrayList;
import java.util.List;

public class JobEntity {

    @SerializedName("subJobId")//二级工种ID
    private String id;//二级工种ID

    @SerializedName("people")//需要演员数
    private String number;//需要的人数

    /**
     * Defaults to "2" when the JSON has no gender key, so getAttr then shows "女".
     */
    @SerializedName("gender")//性别
    private String gender = "2";//0不限，1男，2女

    @SerializedName("heightMin")//最低身高
    private String height;

    @SerializedName("heightMax")//最高身高
    private String uheight;

    @SerializedName("paymentUnit")
    private String paymentUnit;//0-自报价，1-千/天 2-百/天 3-十/天 4-千/场 5-百/场 6-十/场

    @SerializedName("weightMin")//最小体重
    private String weight;

    @SerializedName("weightMax")//最大体重
    private String uweight;

    @SerializedName("shoesizeMin")//最小鞋号
    private String shoesize;

    @SerializedName("shoesizeMax")//最大鞋号
    private String ushoesize;

    @SerializedName("chestMin")//最小胸围
    private String chest;

    @SerializedName("chestMax")//最大胸围
    private String uchest;

    @SerializedName("waistlineMin")//最小腰围
    private String waistline;

    @SerializedName("waistlineMax")//最大腰围
    private String uwaistline;

    @SerializedName("hiplineMin")//最小臀围
    private String hipline;

    @SerializedName("hiplineMax")//最大臀围
    private String uhipline;

    @SerializedName("quotedType")//报价类型0-单价；1-总价
    private String quotedType;

    @SerializedName("payment")//报价
    private String salary;

    @SerializedName("cup")//罩杯
    private String cup;

    @SerializedName("parentJobName")//大工种
    private String parentName;

    /**
     * status, type and ucup have no SerializedName, so Gson matches them by their field names.
     */
    private String status;//0-开拍；1-即将开拍；2-拍摄中；3-拍摄完成；8-删除

    private String type = "";//二级工种名称

    private String ucup;//最大罩杯

    /**
     * Adds one entry per measurement whose minimum is non-empty and differs from its maximum, in
     * the order height, weight, shoe size, chest, waist, hip, then cup. For example height "160"
     * with uheight "175" gives "：160-175cm", while "170" and "170" adds nothing. Skipped
     * measurements leave no gap, so a position in the list does not identify which measurement it
     * is.
     */
    public List<String> getParams() {
        List<String> params = new ArrayList<String>();
        if (!TextUtils.isEmpty(height) && !height.equals(uheight)) {
            params.add("：" + height + "-" + uheight + "cm");
        }
        if (!TextUtils.isEmpty(weight) && !weight.equals(uweight)) {
            params.add("：" + weight + "-" + uweight + "kg");
        }

        if (!TextUtils.isEmpty(shoesize) && !shoesize.equals(ushoesize)) {
            params.add("：" + shoesize + "-" + ushoesize + "码");
        }

        if (!TextUtils.isEmpty(chest) && !chest.equals(uchest)) {
            params.add("：" + chest + "-" + uchest + "cm");
        }

        if (!TextUtils.isEmpty(waistline) && !waistline.equals(uwaistline)) {
            params.add("：" + waistline + "-" + uwaistline + "cm");
        }

        if (!TextUtils.isEmpty(hipline) && !hipline.equals(uhipline)) {
            params.add("：" + hipline + "-" + uhipline + "cm");
        }
        // The cup is added whenever it is non-empty, with no range built from ucup.
        if (!TextUtils.isEmpty(cup)) {
            params.add("：" + cup);
        }

        return params;
    }

    /**
     * Builds "type、count、gender". For example, type "X", number "3" and gender "1" give "X、3名、男".
     * A number of "0" or empty shows "-". A gender other than "0", "1" or "2" leaves the text
     * ending with the separator.
     */
    public String getAttr() {
        StringBuilder sb = new StringBuilder();
        // getType may run the lookup and cache the name, so this call can fill type as a side
        // effect.
        sb.append(getType());
        sb.append("、");
        sb.append(getNumber().equals("0") ? "-" : getNumber() + "名");
        sb.append("、");
        if ("2".equals(getGender())) {
            sb.append("女");
        } else if ("1".equals(getGender())) {
            sb.append("男");
        } else if ("0".equals(getGender())) {
            sb.append("性别不限");
        }
        return sb.toString();
    }

    public String getPaymentUnit() {
        return paymentUnit;
    }

    public void setPaymentUnit(String paymentUnit) {
        this.paymentUnit = paymentUnit;
    }

    public String getTypeName() {
        return type;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getShoesize() {
        return shoesize;
    }

    public void setShoesize(String shoesize) {
        this.shoesize = shoesize;
    }

    public String getChest() {
        return chest;
    }

    public void setChest(String chest) {
        this.chest = chest;
    }

    public String getWaistline() {
        return waistline;
    }

    public void setWaistline(String waistline) {
        this.waistline = waistline;
    }

    public String getHipline() {
        return hipline;
    }

    public void setHipline(String hipline) {
        this.hipline = hipline;
    }

    public String getCup() {
        return cup;
    }

    public void setCup(String cup) {
        this.cup = cup;
    }

    public String getUweight() {
        return uweight;
    }

    public void setUweight(String uweight) {
        this.uweight = uweight;
    }

    public String getUshoesize() {
        return ushoesize;
    }

    public void setUshoesize(String ushoesize) {
        this.ushoesize = ushoesize;
    }

    public String getUchest() {
        return uchest;
    }

    public void setUchest(String uchest) {
        this.uchest = uchest;
    }

    public String getUwaistline() {
        return uwaistline;
    }

    public void setUwaistline(String uwaistline) {
        this.uwaistline = uwaistline;
    }

    public String getUhipline() {
        return uhipline;
    }

    public void setUhipline(String uhipline) {
        this.uhipline = uhipline;
    }

    public String getUcup() {
        return ucup;
    }

    public void setUcup(String ucup) {
        this.ucup = ucup;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * When type is empty, takes the job type list for parentName and copies the name of the entry
     * whose id equals this role's id. It stores that name, so the lookup runs only once. If no
     * entry matches, type stays empty and the lookup runs again on the next call.
     */
    public String getType() {
        if (TextUtils.isEmpty(type)) {
            List<JobTypeEntity> jobTypes = XingmiApplication.getInstance().getJobTypes().get(parentName);
            // Skips the loop when there is no list for this parent or the list is empty.
            if (jobTypes != null && jobTypes.size() > 0) {
                for (JobTypeEntity jobTypeEntity : jobTypes) {
                    if (jobTypeEntity.getId().equals(id)) {
                        type = jobTypeEntity.getName();
                        break;
                    }
                }

            }
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A null or empty number reads as "0", which getAttr shows as "-".
     */
    public String getNumber() {
        return TextUtils.isEmpty(number) ? "0" : number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getUheight() {
        return uheight;
    }

    public void setUheight(String uheight) {
        this.uheight = uheight;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQuotedType() {
        return quotedType;
    }

    public void setQuotedType(String quotedType) {
        this.quotedType = quotedType;
    }

    public String getSalary() {
        return salary;
    }

    /**
     * Treats a null or empty salary as "0" and writes that back into the field, so getSalary
     * returns "0" afterwards. A zero amount shows "自报价". Any other amount is shown per person with
     * the unit text at index paymentUnit. For example, salary "500" with paymentUnit "2" gives
     * "￥500/人/" followed by SALARY_TIME_UNITY[2].
     */
    public String getPayment() {
        String payment;
        if (salary == null || salary.isEmpty()) {
            salary = "0";
        }
        // Only the unit parse below is guarded, so a non-integer salary such as "12.5" throws
        // NumberFormatException out of this method.
        if (Integer.parseInt(salary) == 0) {
            payment = "自报价";
        } else {
            // If paymentUnit is null or not a number, the parse fails, the error is logged and
            // index stays 0, so the first unit text is used.
            int index = 0;
            try {
                index = Integer.valueOf(paymentUnit);
            } catch (Exception e) {
                Log.e("error", "getPayment: " + paymentUnit + "解析int出错");
            }
            payment = "￥" + salary + "/人/" + Config.SALARY_TIME_UNITY[index];
        }
        return payment;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }
}
