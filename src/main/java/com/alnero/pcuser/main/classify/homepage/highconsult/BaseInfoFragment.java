/*
 * Displays a consultant's profile: name, education, profession, years of work, three hourly prices
 * and an introduction. The consultant is stored in the fragment arguments under "consultant", so
 * onCreateView reads it back from there before initView looks up each text view and fills it. With
 * no consultant every field is left blank, and tapping the introduction shows its full text in a
 * long toast.
 */
package com.alnero.pcuser.main.classify.homepage.highconsult;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.entity.ConsultantEntity;
import com.alnero.pcuser.main.utils.ToastHelper;

/**
 * 基本资料
 */
public class BaseInfoFragment extends Fragment {

	/**
	 * Root of the inflated layout; initView finds every text view inside it, so it must be set
	 * before initView runs.
	 */
	private View mView;
	private TextView tvName, tvEducation, tvProfessional, tvWorktime,
			tvOnlineMoney, tvCallMoney, tvMeetingMoney, tvGoodType,
			tvPersonalIntro;
	private ConsultantEntity info;
 
	/**
	 * The system re-creates a restored fragment through this constructor; onCreateView takes the
	 * consultant back from the arguments the other constructor set.
	 */
	public BaseInfoFragment(){
	}

	public BaseInfoFragment(ConsultantEntity info){
		this.info = info;
		Bundle args = new Bundle();
		args.putSerializable("consultant", info);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the returned view to its
		// container.
		mView = inflater.inflate(R.layout.fragment_base_info, null);
		info = (ConsultantEntity) getArguments().getSerializable("consultant");
		initView();
		return mView;
	}

	private void initView() {
		tvName = (TextView) mView
				.findViewById(R.id.tv_name_baseinfo_fragment);
		tvEducation = (TextView) mView
				.findViewById(R.id.tv_education_baseinfo_fragment);
		tvProfessional = (TextView) mView
				.findViewById(R.id.tv_professional_baseinfo_fragment);
		tvWorktime = (TextView) mView
				.findViewById(R.id.tv_worktime_baseinfo_fragment);
		tvOnlineMoney = (TextView) mView
				.findViewById(R.id.tv_line_money_baseinfo_fragment);
		tvCallMoney = (TextView) mView
				.findViewById(R.id.tv_call_money_baseinfo_fragment);
		tvMeetingMoney = (TextView) mView
				.findViewById(R.id.tv_meeting_money_baseinfo_fragment);
		tvGoodType = (TextView) mView
				.findViewById(R.id.tv_goodtype_baseinfo_fragment);
		tvPersonalIntro = (TextView) mView
				.findViewById(R.id.tv_personal_intro_baseinfo_fragment);
		
		if (info != null) {
			// Appending "" turns a null value into the visible text "null".
			tvName.setText(info.getUserName() + "");
			tvEducation.setText(info.getChargesEducation() + "");
			tvProfessional.setText(info.getChargesProfessional() + "");
			tvGoodType.setText(info.getConsultanGoodType() + "");
			
			// Only a non-empty value gets the 年 (years) suffix, e.g. "5" shows as "5年", while null
			// or "" shows nothing instead of "null年" or a lone "年".
			if(info.getWorkingTime()!=null && !"".equals(info.getWorkingTime())){
				tvWorktime.setText(info.getWorkingTime() + "年");
			}else{
				tvWorktime.setText("");
			}
			
			// The per-hour suffix is appended unconditionally, e.g. a price of 200 shows as
			// "200/小时".
			tvOnlineMoney.setText(info.getLineConsultedMoney() + "/小时");
			tvCallMoney.setText(info.getCcallConsultedMoney() + "/小时");
			tvMeetingMoney.setText(info.getConsultantMoney() + "/小时");
			tvPersonalIntro.setText(info.getConsultantProfile() + "");
			tvPersonalIntro.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener reads info at tap time, so the toast shows the introduction of
					// whichever consultant the field then holds.
					ToastHelper.showToast(getActivity(), info.getConsultantProfile()+"", Toast.LENGTH_LONG);
				}
			});
		} else {
			// Without a consultant, the introduction also gets no tap listener.
			tvName.setText("");
			tvEducation.setText("");
			tvProfessional.setText("");
			tvWorktime.setText("");
			tvOnlineMoney.setText("");
			tvCallMoney.setText("");
			tvMeetingMoney.setText("");
			tvGoodType.setText("");
			tvPersonalIntro.setText("");
			
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
