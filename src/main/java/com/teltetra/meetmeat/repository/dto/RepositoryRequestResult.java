/*
 * Wraps the typed result of a repository call together with a REST response descriptor and a
 * server response descriptor, so callers get the payload and both descriptors from one object. All
 * three are plain mutable fields and stay null until set. Java serialization of an instance only
 * succeeds if T and both descriptor classes are serializable.
 */
package com.teltetra.meetmeat.repository.dto;

import com.teltetra.meetmeat.utils.http.ServerResponseDto;

import java.io.Serializable;

public class RepositoryRequestResult<T> implements Serializable {

    private RestResponseDto restResponseDto;
    private ServerResponseDto serverResponseDto;
    private T result;

    public ServerResponseDto getServerResponseDto() {
        return serverResponseDto;
    }

    public void setServerResponseDto(ServerResponseDto serverResponseDto) {
        this.serverResponseDto = serverResponseDto;
    }

    public RestResponseDto getRestResponseDto() {
        return restResponseDto;
    }

    public void setRestResponseDto(RestResponseDto restResponseDto) {
        this.restResponseDto = restResponseDto;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
