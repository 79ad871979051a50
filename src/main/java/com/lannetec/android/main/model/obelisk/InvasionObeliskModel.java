/*
 * Holds an int energy change for the obelisk, an ObeliskNetwork and two flags saying whether the
 * network and the obelisk were invaded. It shares the flags and network type with
 * BegainInvasionObeliskModel but has no grid, color or timing fields. Its network accessor is
 * getNetworkInfo rather than getNetwork.
 */
package com.lannetec.android.main.model.obelisk;

import com.lannetec.igetuandroidc.location.net.decoder.model.ObeliskNetwork;

/**
 * 入侵神器结果，请特别注意，无defenceStatus属性
 *
 */
public class InvasionObeliskModel {
    private int obeEnergyCha;
    private ObeliskNetwork networkInfo;
    private boolean invadeNetwork;
    private boolean invadeObe;

    public ObeliskNetwork getNetworkInfo() {
        return networkInfo;
    }

    public int getObeEnergyCha() {
        return obeEnergyCha;
    }

    public boolean isInvadeNetwork() {
        return invadeNetwork;
    }

    public boolean isInvadeObe() {
        return invadeObe;
    }

    public void setInvadeNetwork(boolean invadeNetwork) {
        this.invadeNetwork = invadeNetwork;
    }

    public void setInvadeObe(boolean invadeObe) {
        this.invadeObe = invadeObe;
    }

    public void setNetworkInfo(ObeliskNetwork networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setObeEnergyCha(int obeEnergyCha) {
        this.obeEnergyCha = obeEnergyCha;
    }
}
