/*
 * Shows a page that only lists a formula's Chinese name, English name and class name, with no
 * inputs. newInstance copies those three strings from a CollectedFormula into the arguments,
 * onCreate reads them back into fields, and onCreateView puts them into three text views.
 * calculate does nothing.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.AppResources;
import unnamed.CollectedFormula;

public class CALCU_NONE extends CalcuBaseFragment{
    private String nameCn;
    private String nameEn;
    private String className;

    /**
     * Create the fragment through this factory: onCreate reads these three argument keys without
     * checking that arguments exist.
     */
    public static CALCU_NONE newInstance(CollectedFormula bean) {
        CALCU_NONE fragment = new CALCU_NONE();
        Bundle args = new Bundle();
        args.putString("FORMULA_NAME_CN", bean.getName_cn());
        args.putString("FORMULA_NAME_EN", bean.getName_en());
        args.putString("FORMULA_CLASS_NAME", bean.getClass_name());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty public constructor lets the system re-create the fragment; its state comes back from
     * the arguments.
     */
    public CALCU_NONE() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate also loads resources.
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        this.nameCn = args.getString("FORMULA_NAME_CN");
        this.nameEn = args.getString("FORMULA_NAME_EN");
        this.className = args.getString("FORMULA_CLASS_NAME");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.layout.calcu_none, container, false);

        TextView tvNameCn = (TextView) v.findViewById(AppResources.id.tvNameCn);
        TextView tvNameEn = (TextView) v.findViewById(AppResources.id.tvNameEn);
        TextView tvClassName = (TextView) v.findViewById(AppResources.id.tvClassName);

        tvNameCn.setText(nameCn);
        tvNameEn.setText(nameEn);
        tvClassName.setText(className);
        return v;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Left empty because this page has no lists that could change a result.
     */
    @Override
    protected void calculate() {
    }
}
