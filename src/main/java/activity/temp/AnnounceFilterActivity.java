/*
 * Lets the user edit an announcement filter held in an AnnounceFilterEntity, which onCreate takes
 * from the app's bridge data. updateUI paints the stored values onto the option views. Each click
 * handler flips the selection of its group and writes the matching code into that entity. The city
 * comes back through onActivityResult, dates through DatePickerDialogs, and salary or height
 * ranges through one shared input dialog whose target is kept in EDIT. Confirming copies the
 * chosen job type into the entity and finishes with RESULT_OK and no Intent extras, so every
 * choice travels in the entity rather than in the result Intent.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.vellavia.starshunter.R;

import entity.AnnounceFilterEntity;
import entity.City;

import java.util.Calendar;

import utils.Utils;

import view.FlowLayout;
import view.JobTypesWrapper;

public class AnnounceFilterActivity extends ToolbarActivity {
	TextView locatedCity;
	TextView genderNoRequirement,female,male;
	TextView startDate,endDate;
	TextView yuPeiDanBao,ypdbNoLimit;
	TextView firstHandOrder,transferredOrder,orderNolimit;
	TextView salary,status;
	JobTypesWrapper typesWrapper;
	TabLayout tabs;
	FlowLayout typesContainer;
	
	View paramsContainer;
	EditText lowerBoundEt,upperBoundEt;
	TextView paramsTitleTv,uniteTv,paramSureTv,paramsNoReqsTv;
	
	/**
	 * Built once in initViews around paramsContainer; touching outside doesn't close it, and its
	 * two buttons cancel it after writing params.
	 */
	Dialog inputDialog;
	
	/**
	 * Shared filter state: updateUI reads it and every click handler writes it, so it must be set
	 * before updateUI runs.
	 */
	AnnounceFilterEntity params;
	
	// which range (height or salary) the input dialog is currently editing
	final int EDIT_STATUS=0,EDIT_SALARY=1;
	/**
	 * Starts at 0, which is EDIT_STATUS. The salary and status clicks set it before showing the
	 * dialog, and the dialog's two buttons read it to decide which pair of fields to write.
	 */
	int EDIT=0;
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The chosen City arrives through the app's bridge data, not the Intent, and fills the
		// label and both city fields of params.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case REQUEST_TO_CHOOSE_CITY:
				City city=(City) getApp().getBridgeData();
				locatedCity.setText(city.getName());
				params.setCityId(city.getId());
				params.setCityName(city.getName());
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Request code for the city picker, matched in onActivityResult.
	 */
	final int REQUEST_TO_CHOOSE_CITY=11;
	@Override
	protected int layoutResource() {
		return R.layout.activity_announce_filter;
	}

	@Override
	protected String setTitle() {
		return string(R.string.announce_filter);
	}

	@Override
	protected void initViews() {
		rightIcon.setText("确定");
		rightIcon.setOnClickListener(this);
		leftIcon.setOnClickListener(this);
		locatedCity=find(R.id.city);
		genderNoRequirement=find(R.id.no_requirement);
		female=find(R.id.female);
		male=find(R.id.male);
		startDate=find(R.id.start_date_tv);
		endDate=find(R.id.end_date_tv);
		yuPeiDanBao=find(R.id.yu_pei_dan_bao);
		ypdbNoLimit=find(R.id.no_limit);
		firstHandOrder=find(R.id.first_hand_order);
		transferredOrder=find(R.id.transferred_order);
		orderNolimit=find(R.id.type_no_limit);
		salary=find(R.id.salary_level);
		status=find(R.id.status);
		tabs=find(R.id.job_tabs);
		typesContainer=find(R.id.skills_container);
		
		genderNoRequirement.setOnClickListener(this);
		female.setOnClickListener(this);
		male.setOnClickListener(this);
		
		startDate.setOnClickListener(this);
		endDate.setOnClickListener(this);
		
		yuPeiDanBao.setOnClickListener(this);
		ypdbNoLimit.setOnClickListener(this);
		
		firstHandOrder.setOnClickListener(this);
		transferredOrder.setOnClickListener(this);
		orderNolimit.setOnClickListener(this);
		
		salary.setOnClickListener(this);
		status.setOnClickListener(this);
		
		locatedCity.setOnClickListener(this);
		
		// Cleared first so the wrapper builds its job-type views into an empty container; with
		// single selection, getSingleType yields one type.
		typesContainer.removeAllViews();
		typesWrapper=new JobTypesWrapper(this, tabs, 
				typesContainer, 
				getResources().getStringArray(R.array.announce_filter_types), getApp().getJobTypes());
		typesWrapper.setSingleSelection(true);
			
		// Inflated with no parent, so the range views are looked up inside paramsContainer rather
		// than the activity layout; all salary and height editing reuses this one view and dialog.
		paramsContainer=getLayoutInflater().inflate(R.layout.child_post_announce_params_input,null, false);
		lowerBoundEt=find(R.id.lower_bound_et, paramsContainer);
		upperBoundEt=find(R.id.upper_bound_et, paramsContainer);
		paramsTitleTv=find(R.id.params_title, paramsContainer);
		uniteTv=find(R.id.unite, paramsContainer);
		paramSureTv=find(R.id.params_sure, paramsContainer);
		paramsNoReqsTv=find(R.id.params_no_requirement, paramsContainer);
		
		paramSureTv.setOnClickListener(this);
		paramsNoReqsTv.setOnClickListener(this);
		inputDialog=getCustomizedDialog(paramsContainer,Utils.dip2px(this, 30),0,Utils.dip2px(this, 30), 0);
		inputDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onViewDidload() {
		updateUI();
		
	}

	@Override
	public void onCreate() {
		// Every later method reads params, so this entity must already be in the bridge data when
		// the activity starts.
		params=(AnnounceFilterEntity) getApp().getBridgeData();
	}

	@Override
	public void updateUI() {
		locatedCity.setText(params.getCityName());
		
		// Gender code 0 means no requirement, and 1 and 2 select the two gender views; any other
		// value leaves all three unselected.
		if("2".equals(params.getGender())){
			female.setSelected(true);
		}else if("1".equals(params.getGender())){
			male.setSelected(true);
		}else if("0".equals(params.getGender())){
			genderNoRequirement.setSelected(true);
		}
		
		startDate.setText(params.getStartTime());
		endDate.setText(params.getEndTime());
		
		// Only "1" selects yuPeiDanBao; every other value, including empty, shows the no-limit
		// option.
		if("1".equals(params.getAssurance())){
			yuPeiDanBao.setSelected(true);
		}else{
			ypdbNoLimit.setSelected(true);
		}

		// "1" and "2" select the two order views; anything else, including the empty string the
		// no-limit click stores, shows no limit.
		if("1".equals(params.getType())){
			firstHandOrder.setSelected(true);
		}else if("2".equals(params.getType())){
			transferredOrder.setSelected(true);
		}else{
			orderNolimit.setSelected(true);
		}
		
		typesWrapper.setSingleType(params.getSelectedType());
		
		// On entry salary shows only the lower bound plus a fixed suffix, whereas the input dialog
		// later writes "lower-upper".
		if(!TextUtils.isEmpty(params.getPayment())){
			salary.setText(params.getPayment()+"元以上");
		}
		
		// Height is shown only when the minimum is set; the maximum is appended as stored, even if
		// it is empty.
		if(!TextUtils.isEmpty(params.getMinHeight())){
			status.setText(params.getMinHeight()+"-"+params.getMaxHeight()+"cm");
		}
	}

	@Override
	public void onClick(View v) {
		Calendar cal=null;
		int day,month,year;
		switch (v.getId()) {
		case R.id.city:
			LocationSelectionActivity.comeHere(this, REQUEST_TO_CHOOSE_CITY);
			break;
		case R.id.no_requirement:
			genderNoRequirement.setSelected(true);
			male.setSelected(false);
			female.setSelected(false);
			params.setGender("0");
			break;
		case R.id.female:
			genderNoRequirement.setSelected(false);
			male.setSelected(false);
			female.setSelected(true);
			params.setGender("2");
			break;
		case R.id.male:
			genderNoRequirement.setSelected(false);
			male.setSelected(true);
			female.setSelected(false);
			params.setGender("1");
			break;
		// Opens on today unless an end date is stored. If parsing throws, year, month and day keep
		// today's values, because getTimeInMillies fails before setTimeInMillis runs.
		// Calendar.MONTH is 0-based, which is what DatePickerDialog expects.
		case R.id.end_date_tv:
			cal=Calendar.getInstance();
			year=cal.get(Calendar.YEAR);
			month=cal.get(Calendar.MONTH);
			day=cal.get(Calendar.DATE);
			if(!TextUtils.isEmpty(params.getEndTime())){
				try {
					cal.setTimeInMillis(Utils.getTimeInMillies(params.getEndTime()));
					year=cal.get(Calendar.YEAR);
					month=cal.get(Calendar.MONTH);
					day=cal.get(Calendar.DATE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			showEndTimePicker(year, month, day);
			break;
		// Same as the end date: the stored start date if it parses, otherwise today.
		case R.id.start_date_tv:
			cal=Calendar.getInstance();
			year=cal.get(Calendar.YEAR);
			month=cal.get(Calendar.MONTH);
			day=cal.get(Calendar.DATE);
			if(!TextUtils.isEmpty(params.getStartTime())){
				try {
					cal.setTimeInMillis(Utils.getTimeInMillies(params.getStartTime()));
					year=cal.get(Calendar.YEAR);
					month=cal.get(Calendar.MONTH);
					day=cal.get(Calendar.DATE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			showStartTimePicker(year, month, day);
			break;
		case R.id.no_limit:
			ypdbNoLimit.setSelected(true);
			yuPeiDanBao.setSelected(false);
			params.setAssurance("0");
			break;
		case R.id.yu_pei_dan_bao:
			ypdbNoLimit.setSelected(false);
			yuPeiDanBao.setSelected(true);
			params.setAssurance("1");
			break;
		// No limit stores an empty type rather than a code, which updateUI maps back to this
		// option.
		case R.id.type_no_limit:
			firstHandOrder.setSelected(false);
			transferredOrder.setSelected(false);
			orderNolimit.setSelected(true);
			params.setType("");
			break;
		case R.id.transferred_order:
			firstHandOrder.setSelected(false);
			transferredOrder.setSelected(true);
			orderNolimit.setSelected(false);
			params.setType("2");
			break;
		case R.id.first_hand_order:
			firstHandOrder.setSelected(true);
			transferredOrder.setSelected(false);
			orderNolimit.setSelected(false);
			params.setType("1");
			break;
		// Prepares the shared dialog for salary. Title, unit, EDIT and both fields are set before
		// show, so params_sure writes payment and paymentUpper.
		case R.id.salary_level:
			paramsTitleTv.setText("薪资");
			uniteTv.setText("元");
			EDIT=EDIT_SALARY;
			lowerBoundEt.setText(params.getPayment());
			upperBoundEt.setText(params.getPaymentUpper());
			inputDialog.show();
			break;
		case R.id.status:
			paramsTitleTv.setText("身高");
			uniteTv.setText("cm");
			EDIT=EDIT_STATUS;
			lowerBoundEt.setText(params.getMinHeight());
			upperBoundEt.setText(params.getMaxHeight());
			inputDialog.show();
			break;
		case R.id.left_icon:
			finish();
			break;
		// The job type is copied from the wrapper into params only here; leaving through left_icon
		// skips this and sets no result.
		case R.id.right_icon:
			params.setSelectedType(typesWrapper.getSingleType());
			setResult(RESULT_OK);
			finish();
			break;
		// Clears both bounds of the range being edited.
		case R.id.params_no_requirement:
			// The range cleared is the one EDIT named when the dialog was opened.
			switch (EDIT) {
			case EDIT_SALARY:
				params.setPayment("");
				params.setPaymentUpper("");
				salary.setText("");
				break;
			case EDIT_STATUS:
				params.setMinHeight("");
				params.setMaxHeight("");
				status.setText("");
				break;

			default:
				break;
			}
			inputDialog.cancel();
			break;
		// Both bounds must be non-empty after trimming. If one is empty, that field shows an error
		// and the handler returns with the dialog still open. Values are stored as typed text; for
		// example, salary 3000 and 5000 stores both and labels the view "3000-5000".
		case R.id.params_sure:
			String lower=lowerBoundEt.getText().toString().trim();
			String upper=upperBoundEt.getText().toString().trim();
			if(TextUtils.isEmpty(lower)){
				lowerBoundEt.setError("不能为空");
				return;
			}else{
				if(TextUtils.isEmpty(upper)){
					upperBoundEt.setError("不能为空");
					return;
				}else{
					switch (EDIT) {
					case EDIT_SALARY:
						params.setPayment(lower);
						params.setPaymentUpper(upper);
						salary.setText(lower+"-"+upper);
						break;
					case EDIT_STATUS:
						params.setMaxHeight(upper);
						params.setMinHeight(lower);
						status.setText(lower+"-"+upper+"cm");
						break;

					default:
						break;
					}
					inputDialog.cancel();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Formats the picked date as year-MM-dd. monthOfYear is 0-based, so 0 becomes "01" and 11
	 * becomes "12", and day 7 becomes "07". The same string goes to the label and to params, and
	 * the start-date click parses it back later.
	 */
	private void showStartTimePicker(int year,int month,int date){
		DatePickerDialog picker=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				StringBuilder sb=new StringBuilder();
				sb.append(year);
				sb.append("-");
				sb.append(monthOfYear+1<10?"0"+String.valueOf(monthOfYear+1):(monthOfYear+1));
				sb.append("-");
				sb.append(dayOfMonth<10?"0"+String.valueOf(dayOfMonth):dayOfMonth);
				startDate.setText(sb.toString());
				params.setStartTime(sb.toString());
			}
		}, year, month, date);
		picker.show();
	}
	/**
	 * Mirror of showStartTimePicker that writes endDate and the entity's end time.
	 */
	private void showEndTimePicker(int year,int month,int date){
		DatePickerDialog picker=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				StringBuilder sb=new StringBuilder();
				sb.append(year);
				sb.append("-");
				sb.append(monthOfYear+1<10?"0"+String.valueOf(monthOfYear+1):(monthOfYear+1));
				sb.append("-");
				sb.append(dayOfMonth<10?"0"+String.valueOf(dayOfMonth):dayOfMonth);
				endDate.setText(sb.toString());
				params.setEndTime(sb.toString());
			}
		}, year, month, date);
		picker.show();
	}
}
