package com.lannetec.igetuandroidc.location.net.decoder.model;

/**
 * The JSON of a reply whose flag byte is 0 (ResponseDecoder.parseMessageReturn, parseWorkInfo).
 * Nothing reads its fields.
 */
public class MessageReturn {
}
