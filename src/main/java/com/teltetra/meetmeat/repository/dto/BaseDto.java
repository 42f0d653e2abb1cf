package com.teltetra.meetmeat.repository.dto;

import com.teltetra.meetmeat.utils.http.ServerResponseDto;

/**
 * a base dto, contains all base information
 */
public class BaseDto {


    /**
     * Server response attached to this dto; null until set.
     */
    private ServerResponseDto response;

    /**
     * Gets the response.
     *
     * @return the response
     */
    public ServerResponseDto getResponse() {
        return response;
    }

    /**
     * Sets the response.
     *
     * @param response the new response
     */
    public void setResponse(ServerResponseDto response) {
        this.response = response;
    }


}
