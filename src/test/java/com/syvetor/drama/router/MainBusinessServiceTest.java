package com.syvetor.drama.router;

import static org.junit.Assert.assertTrue;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.JobTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainBusinessServiceTest {

    @Before
    public void setUp() {
        JobTestSupport.start();
    }

    @Test
    public void componentManagerHandsOutTheRoutedService() {
        assertTrue(ComponentManager.Companion.getInstance().getMainBusinessService() instanceof DramaMainBusinessService);
    }
}
