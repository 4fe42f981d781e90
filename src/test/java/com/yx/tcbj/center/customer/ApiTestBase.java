/*
 * Gives the API tests one way to send requests through MockMvc against the full application
 * context under the test profile, parse each answer body as JSON, and check its result code.
 * Subclasses also get a JdbcTemplate to seed and inspect the same database the service writes to.
 */
package com.yx.tcbj.center.customer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import java.nio.charset.StandardCharsets;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.request;

/**
 * Calls the service over HTTP the way another service does, and reads the RestResponse it answers.
 */
@SpringBootTest(classes = CustomerCenterApplication.class)
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class ApiTestBase {

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    protected JSONObject call(HttpMethod method, String url, Object body) throws Exception {
        MockHttpServletRequestBuilder builder = request(method, url);
        if (body != null) {
            // A String body is sent as it is, so tests can hand-write JSON such as a bare array.
            // Any other object is first serialised with fastjson.
            builder.contentType(MediaType.APPLICATION_JSON).content(body instanceof String ? (String) body : JSON.toJSONString(body));
        }
        return call(builder);
    }

    protected JSONObject call(MockHttpServletRequestBuilder builder) throws Exception {
        // Decoding as UTF-8 keeps the Chinese result messages intact for the assertions that
        // compare them.
        String answer = mockMvc.perform(builder).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return JSON.parseObject(answer);
    }

    /** The data of a successful answer; fails the test on any other. */
    protected Object ok(JSONObject answer) {
        // Only resultCode "0" counts as success, and the whole answer becomes the failure message.
        org.junit.jupiter.api.Assertions.assertEquals("0", answer.getString("resultCode"), answer.toJSONString());
        return answer.get("data");
    }
}
