/*
 * Fills in and saves the SIP settings of the account named in the launching intent. initialize
 * reads the account name and the origin page from the intent. It also drops one leading "0" from
 * the name. loadData fills the form from the values stored in JRAccount, but only when the origin
 * is 1212. applyCityConfig fills the form from a city preset instead, and getCityNames lists those
 * presets with two fixed entries first. saveAccount checks the form, then either writes the
 * settings straight to JRAccount (origin 1212) or posts them as an AccountConfig event for another
 * page to apply.
 */
package com.evberia.academy.vowifi.android.call;

import android.app.Activity;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.ui.views.LoginView;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.StringUtils;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.evberia.academy.vowifi.android.model.AccountConfig;
import com.evberia.academy.vowifi.android.model.ConnectionEvent;
import com.evberia.academy.vowifi.model.province.CityConfig;
import com.evberia.academy.vowifi.model.province.CityConfigEngine;
import com.zenrimex.cmcc.app.lemon.MtcConfDb;
import com.zenrimex.cmcc.app.lemon.MtcProf;
import com.zenrimex.rcs.JRAccount;
import com.zenrimex.rcs.JRAccountConstants;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountConfigPresenter extends BasePresenter<LoginView> {

    private String[] transportTypes;

    private String accountName;

    private CityConfig cityConfig;

    /**
     * The transport type as a number. It is set by the view through setTransportType, by
     * applyCityConfig and by loadAccountConfig, and saveAccount stores it as its decimal string.
     */
    private int transportType;

    /**
     * Stays -1 when the intent has no "from_which_page" extra. Only the value 1212 selects loading
     * stored values and saving directly to JRAccount.
     */
    private int fromPage = -1;

    @Override
    public void initialize() {
        accountName = ((Activity) view.getContext()).getIntent().getStringExtra("advanced_account");
        fromPage = ((Activity) view.getContext()).getIntent().getIntExtra("from_which_page", -1);
        // Only one zero is removed: "013800000000" becomes "13800000000", but "0013800000000"
        // becomes "013800000000". AccountCreatePresenter normalizes numbers the same way, so both
        // pages key the account by the same name.
        if (accountName.startsWith("0")) {
            accountName = accountName.substring(1);
        }
        transportTypes = view.getContext().getResources().getStringArray(R.array.transport_type);
    }

    public void setTransportType(int transportType) {
        this.transportType = transportType;
    }

    public void applyCityConfig(String cityName) {
        // When the engine has no preset for the name, a toast is shown and neither the form nor
        // the stored preset changes.
        CityConfig cityConfig = CityConfigEngine.getInstance().getCityConfig(cityName);
        if (cityConfig == null) {
            ToastUtils.postShort("读取配置文件错误，请重试");
            return;
        }
        this.cityConfig = cityConfig;
        // The auth name is built as the preset prefix, then the normalized account name, then the
        // preset suffix, joined in that order.
        view.setAuthName(cityConfig.getAuthNamePrefix() + accountName + cityConfig.getAuthName());
        view.setRegServer(cityConfig.getSipRegIp());
        view.setSipPort(cityConfig.getSipPort());
        view.setRegRealm(cityConfig.getSipRegRealm());
        // The preset holds the transport type as text. Integer.parseInt throws
        // NumberFormatException if that text is not a decimal integer.
        transportType = Integer.parseInt(cityConfig.getTransType());
        view.setTransportType(transportType);
        // The button is updated only after every field has been set, so isFormValid checks the new
        // values rather than the old ones.
        view.getSaveButton().setEnabled(view.isFormValid());
        MtcConfDb.Mtc_ConfDbSetFactUri(cityConfig.getConfUri());
        // The provision is saved after the preset's conf URI has been written to MtcConfDb.
        MtcProf.Mtc_ProfSaveProvision();
    }

    @Override
    public void loadData() {
        // For any other origin the form stays as the view created it until a preset is applied.
        if (fromPage == 1212) {
            loadAccountConfig();
        }

    }

    public String getAccountName() {
        return accountName;
    }

    /**
     * Each field is read from JRAccount under the normalized account name, so the same name must
     * be used when saving.
     */
    public void loadAccountConfig() {
        JRAccount instance = JRAccount.getInstance();
        String authName = instance.getAccountConfig(accountName, JRAccountConstants.JRAccountConfigKeyAuthName);
        String regserver = instance.getAccountConfig(accountName, JRAccountConstants.JRAccountConfigKeyRegIp);
        String sipPort = instance.getAccountConfig(accountName, JRAccountConstants.JRAccountConfigKeySipPort);
        String regRealm = instance.getAccountConfig(accountName, JRAccountConstants.JRAccountConfigKeyRegRealm);
        view.setAuthName(authName);
        view.setRegServer(regserver);
        view.setSipPort(sipPort);
        view.setRegRealm(regRealm);
        String instanceStr = instance.getAccountConfig(accountName, JRAccountConstants.JRAccountConfigKeySipInstanceEnable);
        // Boolean.parseBoolean returns true only for "true", in any letter case, and false for
        // null or any other text.
        view.setSupportMulti(Boolean.parseBoolean(instanceStr));
        String sipTransportType = instance.getAccountConfig(accountName, JRAccountConstants.JRAccountConfigKeySipTransportType);
        // Integer.parseInt throws if the stored transport type is missing or not numeric. When it
        // parses, the view and the field are both set, so a later save keeps the same value.
        int transtype = Integer.parseInt(sipTransportType);
        view.setTransportType(transtype);
        transportType = transtype;
        view.getSaveButton().setEnabled(view.isFormValid());
    }

    public void saveAccount() {
        JRAccount instance = JRAccount.getInstance();

        String authName = view.getAuthName();
        String regserver = view.getServerIp();
        String sipPort = view.getServerPort();
        String regRealm = view.getServerRealm();
        String transportType = String.valueOf(this.transportType);
        String sipInstance = String.valueOf(view.isSupportMulti());

        // The checks run in a fixed order and only the first empty field is reported. For example,
        // with both the auth name and the port empty, only the auth-name message is shown.
        String errMsg = "";
        if (StringUtils.isEmpty(authName)) {
            errMsg = "鉴权名不能为空";
        } else if (StringUtils.isEmpty(regserver)) {
            errMsg = "服务器地址不能为空";
        } else if (StringUtils.isEmpty(regRealm)) {
            errMsg = "服务器域名不能为空";
        } else if (StringUtils.isEmpty(sipPort)) {
            errMsg = "端口号不能为空";
        }
        if (!errMsg.isEmpty()) {
            ToastUtils.postShort(errMsg);
            return;
        }

        Map<JRAccountConstants, String> config = new HashMap<>();
        // The user name is "+86" followed by the normalized name, so the input "013800000000" is
        // stored as "+8613800000000".
        config.put(JRAccountConstants.JRAccountConfigKeyUserName, "+86" + accountName);
        config.put(JRAccountConstants.JRAccountConfigKeyAuthName, authName);
        config.put(JRAccountConstants.JRAccountConfigKeyRegIp, regserver);
        config.put(JRAccountConstants.JRAccountConfigKeySipTransportType, transportType);
        config.put(JRAccountConstants.JRAccountConfigKeySipPort, sipPort);
        config.put(JRAccountConstants.JRAccountConfigKeyRegRealm, regRealm);
        config.put(JRAccountConstants.JRAccountConfigKeySipInstanceEnable, sipInstance);
        // The registration type is always "1", the same value AccountCreatePresenter.addAccount
        // sets.
        config.put(JRAccountConstants.JRAccountConfigKeyRegType, String.valueOf(1));

        if (fromPage == 1212) {
            //直接设置参数
            if (instance.setAccountConfig(accountName, config)) {
                view.closePage();
                EventBus.getDefault().post(new ConnectionEvent(113));

            } else {
                ToastUtils.postShort("保存失败！");
            }
        } else {
            //发送event至CreateAccount页面进行设置
            EventBus.getDefault().post(new AccountConfig(config));
            // In this branch the page closes right after posting, whatever the subscriber does
            // with the map.
            view.closePage();
        }
    }

    public List<String> getCityNames() {
        // When loading fails, the method shows a toast and returns an empty list.
        List<CityConfig> cityConfigs = CityConfigEngine.getInstance().loadCityConfigs();
        List<String> cityNames = new ArrayList<>();
        if (cityConfigs == null) {
            ToastUtils.postShort("读取配置文件错误，请重试");
            return cityNames;
        }
        CityConfig configWestIMS = null;
        CityConfig configEastIMS = null;
        // The loop stops as soon as both pinned entries have been found.
        for (CityConfig cityConfig : cityConfigs) {
            if (configWestIMS != null && configEastIMS != null) {
                break;
            }
            if (cityConfig.getCname().equals("集中西区IMS")) {
                configWestIMS = cityConfig;
            } else if (cityConfig.getCname().equals("集中东区IMS")) {
                configEastIMS = cityConfig;
            }
        }
        // "CN" selects the Chinese names (getCname). Any other country selects the English names
        // (getEname).
        String country = view.getContext().getResources().getConfiguration().locale.getCountry();
        if (country.equals("CN")) {
            //中文语言环境
            cityNames.add(configWestIMS.getCname());
            cityNames.add(configEastIMS.getCname());
        } else {
            cityNames.add(configWestIMS.getEname());
            cityNames.add(configEastIMS.getEname());
        }

        // This sorts the list returned by loadCityConfigs in place, by English name.
        Collections.sort(cityConfigs, new Comparator<CityConfig>() {
            @Override
            public int compare(CityConfig o1, CityConfig o2) {
                return o1.getEname().compareTo(o2.getEname());
            }
        });

        // The two pinned entries are skipped here, so each appears once, at the head of the
        // result, ahead of the sorted rest.
        for (CityConfig cityConfig : cityConfigs) {
            if (cityConfig.getCname().equals("集中西区IMS")) {
                continue;
            }
            if (cityConfig.getCname().equals("集中东区IMS")) {
                continue;
            }
            String name = view.getContext().getResources().getConfiguration().locale.getCountry().equals("CN") ? cityConfig.getCname() : cityConfig.getEname();
            cityNames.add(name);
        }
        return cityNames;
    }

}
