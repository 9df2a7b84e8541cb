package com.pridalor.yyh.event;

/**
 * EventBus event; carries no data.
 */
public class MySureSendNeedEvent {
}
