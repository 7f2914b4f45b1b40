package com.ralvario.axljzgdistribution.api;

import com.ralvario.axljzgdistribution.TestSupport;
import com.ralvario.axljzgdistribution.api.exceptions.ApiLogicException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = TestSupport.startStub();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void nonOkReplyBecomesApiLogicExceptionWithServerCode() throws Exception {
        try {
            AgentClient.getAccountInfo(RuntimeEnvironment.getApplication(), "no-such-token");
            fail("expected ApiLogicException");
        } catch (ApiLogicException e) {
            assertEquals(2911, e.getErrorCode());
        }
    }
}
