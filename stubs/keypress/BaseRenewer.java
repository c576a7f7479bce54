// Small replacement for the Roku ECP client (not served here), written from its callers: sends an ECP command to the TV and hands back its answer, parsed when a parser is given.
package keypress;

import com.connectsdk.service.DeviceService;

import commands.KeyCommand;

import java.io.IOException;
import java.util.function.Function;

public class BaseRenewer {
    private final KeyCommand command;
    private final Function<String, ?> parser;

    public BaseRenewer(KeyCommand command, Function<String, ?> parser) {
        this.command = command;
        this.parser = parser;
    }

    /** Sends the command on the calling thread. */
    public Response send() throws IOException {
        String body = DeviceService.httpRequest(command.getMethod(), command.getUrl());
        return new Response(parser != null ? parser.apply(body) : body);
    }

    public static class Response {
        private final Object responseData;

        Response(Object responseData) {
            this.responseData = responseData;
        }

        public Object getResponseData() {
            return responseData;
        }
    }
}
