/*
 * Derives diagnostic-test statistics from four percentages. Prevalence, sensitivity and
 * specificity give the positive and negative predictive values. Sensitivity and specificity give
 * the two likelihood ratios. The pretest probability and the positive likelihood ratio give a
 * post-test probability. Every edit to any input reruns calculate through the shared watcher, and
 * each run rewrites all five result views. When any input is empty or cannot be parsed, each view
 * gets its placeholder text instead.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.AppResources;
import unnamed.CheckUtils;

public class CALCU_012 extends CalcuBaseFragment {

    /**
     * All four inputs are read as percentages, and calculate divides each by 100 before use.
     */
    private EditText pretestInput;
    private EditText prevalenceInput;
    private EditText sensitivityInput;
    private EditText specificityInput;
    private TextView afterTestProbabilityView;
    private TextView positivePredictiveValueView;
    private TextView negativePredictiveValueView;
    private TextView positiveLikelihoodRatioView;
    private TextView negativeLikelihoodRatioView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                AppResources.LayoutIds.calcu_012, container, false);
        view = initViews(view);
        bindListeners();
        return view;
    }

    private View initViews(View view) {
        pretestInput = (EditText) view.findViewById(AppResources.ViewIds.calcu_012_et_pretest_probability);
        prevalenceInput = (EditText) view.findViewById(AppResources.ViewIds.calcu_012_et_prevalence);
        sensitivityInput = (EditText) view.findViewById(AppResources.ViewIds.calcu_012_et_sensitivity);
        specificityInput = (EditText) view.findViewById(AppResources.ViewIds.calcu_012_et_specificity);


        afterTestProbabilityView = (TextView) view.findViewById(AppResources.ViewIds.calcu_012_tv_after_test_probability_result);
        positivePredictiveValueView = (TextView) view.findViewById(AppResources.ViewIds.calcu_012_tv_positive_predictive_value_result);
        negativePredictiveValueView = (TextView) view.findViewById(AppResources.ViewIds.calcu_012_tv_negative_predictive_value_result);
        positiveLikelihoodRatioView = (TextView) view.findViewById(AppResources.ViewIds.calcu_012_tv_positiv_likelihood_ratio_result);
        negativeLikelihoodRatioView = (TextView) view.findViewById(AppResources.ViewIds.calcu_012_tv_negative_likelihood_ratio_result);
        return view;
    }

    /**
     * calculate is not called during creation, so the result views first change on the first edit
     * to any input.
     */
    private void bindListeners() {
        pretestInput.addTextChangedListener(textWatcher);
        prevalenceInput.addTextChangedListener(textWatcher);
        sensitivityInput.addTextChangedListener(textWatcher);
        specificityInput.addTextChangedListener(textWatcher);
    }

    /**
     * Built when the fragment is constructed, so bindListeners can attach it; one instance serves
     * all four fields.
     */
    private TextWatcher textWatcher = new CALCU_012$1(this);


    @Override
    protected void calculate() {
        // Any empty input resets all five views to their placeholder strings, so no stale result
        // stays next to a cleared field.
        if (TextUtils.isEmpty(pretestInput.getText()) || TextUtils.isEmpty(prevalenceInput.getText())
                    || TextUtils.isEmpty(sensitivityInput.getText()) || TextUtils.isEmpty(specificityInput.getText())
                    ) {
            String afterTestProabilityDefault = getResources().getString(AppResources.string.calcu_012_after_test_probability_text);
            afterTestProbabilityView.setText(afterTestProabilityDefault);
            String positivePredictiveValueDefault = getResources().getString(AppResources.string.calcu_012_positive_predictive_value_text);
            positivePredictiveValueView.setText(positivePredictiveValueDefault);
            String negativePredictiveValueDefault= getResources().getString(AppResources.string.calcu_012_negative_predictive_value_text);
            negativePredictiveValueView.setText(negativePredictiveValueDefault);
            String positiveLikelihoodRatioDefault = getResources().getString(AppResources.string.calcu_012_positiv_likelihood_ratio_text);
            positiveLikelihoodRatioView.setText(positiveLikelihoodRatioDefault);
            String negativeLikelihoodRatioDefault = getResources().getString(AppResources.string.calcu_012_negative_likelihood_ratio_text);
            negativeLikelihoodRatioView.setText(negativeLikelihoodRatioDefault);

        } else {
            float pretestProbility, prevalence, sensitivity, specificity;
            // A parse failure in any field, such as a lone '.' mid-entry, gives the same reset as
            // an empty field.
            try {
                pretestProbility = Float.parseFloat(pretestInput.getText().toString());
                prevalence = Float.parseFloat(prevalenceInput.getText().toString());
                sensitivity = Float.parseFloat(sensitivityInput.getText().toString());
                specificity = Float.parseFloat(specificityInput.getText().toString());
            } catch (NumberFormatException e) {
                afterTestProbabilityView.setText(getResources().getString(AppResources.string.calcu_012_after_test_probability_text));
                positivePredictiveValueView.setText(getResources().getString(AppResources.string.calcu_012_positive_predictive_value_text));
                negativePredictiveValueView.setText(getResources().getString(AppResources.string.calcu_012_negative_predictive_value_text));
                positiveLikelihoodRatioView.setText(getResources().getString(AppResources.string.calcu_012_positiv_likelihood_ratio_text));
                negativeLikelihoodRatioView.setText(getResources().getString(AppResources.string.calcu_012_negative_likelihood_ratio_text));
                return;
            }
            // Converts each percentage to a fraction (10 becomes 0.1). The formulas below work on
            // fractions, and only the predictive values and the post-test probability are
            // multiplied back by 100.
            prevalence = prevalence/100;
            sensitivity = sensitivity/100;
            specificity = specificity/100;
            // After this conversion, take prevalence 10, sensitivity 90 and specificity 80. The
            // positive predictive value is 0.09/(0.09+0.18) ≈ 0.333, shown as 33.3. The negative
            // one is 0.72/(0.01+0.72) ≈ 0.986, shown as 98.6. The negative likelihood ratio is
            // (1−0.9)/0.8 = 0.125 before rounding.
            pretestProbility = pretestProbility/100;


            /**
             * 阳性预测值
             */
            float positiveValue = CheckUtils.round((prevalence*sensitivity/(prevalence*sensitivity+(1-prevalence)*(1-specificity)))*100, 1);

            /**
             * 阴性预测值
             */
            float negativeValue = CheckUtils.round(((1-prevalence)*specificity/(prevalence*(1-sensitivity)+(1-prevalence)*specificity))*100, 1);
            /**
             * 阳性似然比
             */
            float positiveLikelihoodRatio = CheckUtils.round(sensitivity/(1-specificity), 1);
            // The post-test probability goes through odds: p becomes p/(1−p), is multiplied by the
            // positive likelihood ratio, and is turned back by odds/(odds+1). It uses that ratio
            // after rounding, so the rounding carries into this result. With pretest 10 and the
            // ratio 0.9/0.2 = 4.5, the odds 0.111 become 0.5, giving 0.5/1.5, shown as 33.3.
            float frontOdds =(pretestProbility/(1-pretestProbility));
            float behideOdds = positiveLikelihoodRatio * frontOdds;
            float afterTestProbability =CheckUtils.round((behideOdds/(behideOdds+1))*100, 1);
            /**
             * 阴性似然比
             */
            float negativeLikelihoodRatio = CheckUtils.round(((1-sensitivity)/specificity), 1);
            // Each template gets a value and a unit argument: the percent sign for the three
            // percentages and an empty string for the two ratios.
            String afterTestProbaFormat = getResources().getString(AppResources.string.calcu_012_after_test_probability_result);
            String afterTestProbabilityText = String.format(afterTestProbaFormat, afterTestProbability,"%");
            afterTestProbabilityView.setText(afterTestProbabilityText);

            String positiveValueFormat = getResources().getString(AppResources.string.calcu_012_positive_predictive_value_result);
            String positiveValueResult= String.format(positiveValueFormat, positiveValue,"%");

            positivePredictiveValueView.setText(positiveValueResult);
            String negativeValueFormat = getResources().getString(AppResources.string.calcu_012_negative_predictive_value_result);
            String negativeValueResult = String.format(negativeValueFormat, negativeValue, "%");

            negativePredictiveValueView.setText(negativeValueResult);
            String positiveLRFormat = getResources().getString(AppResources.string.calcu_012_positiv_likelihood_ratio_result);
            String positiveLRResult = String.format(positiveLRFormat, positiveLikelihoodRatio, "");

            positiveLikelihoodRatioView.setText(positiveLRResult);
            String negativeLRFormat = getResources().getString(AppResources.string.calcu_012_negative_likelihood_ratio_result);
            String negativeLRResult = String.format(negativeLRFormat, negativeLikelihoodRatio, "");
            negativeLikelihoodRatioView.setText(negativeLRResult);
        }

    }

}
