package com.caldafen.app_client.enums;

/**
 * Тип адреса поездки
 */
public enum LocationType {
    /**
     * Адрес отправки
     */
    SOURCE,
    /**
     * адрес назначения
     */
    DESTINATION,
}
