package com.caldafen.app_client.enums;

/**
 * Состояния карты
 */
public enum MapState {
    /**
     * Начальное состояние
     */
    INIT,
    /**
     * Поиск адреса
     */
    SEARCHING,
    /**
     * Выбор адреса отправки
     */
    PICK_UP,
    /**
     * Выбор адреса назначения
     */
    DROP_OFF,
}
