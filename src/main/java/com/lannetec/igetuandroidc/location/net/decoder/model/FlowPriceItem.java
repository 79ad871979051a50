package com.lannetec.igetuandroidc.location.net.decoder.model;

/**
 * One bid in GridBusinessItem.flowPrice. Nothing reads its fields.
 */
public class FlowPriceItem {
}
