/*
 * Extends PaginationParams with a device id and a card id, both boxed Longs.
 */
package com.calratro.iot.admin.vo.params;

public class DidPaginationParams extends PaginationParams {

    private Long deviceId;
    private Long cardId;

    /**
     * This is the only constructor, so every instance must be given a page and a size, which go
     * straight to the superclass constructor.
     */
    public DidPaginationParams(int page, int size) {
        super(page, size);
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public Long getCardId() {
        return cardId;
    }

    public void setCardId(Long cardId) {
        this.cardId = cardId;
    }
}
