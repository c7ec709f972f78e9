package com.gallelix.common.ext;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApiGsonTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadsJsonFromFile() throws Exception {
		File object = tmp.newFile("object.json");
		Files.write(object.toPath(), "{\"名\":\"值\"}".getBytes(StandardCharsets.UTF_8));
		File array = tmp.newFile("array.json");
		Files.write(array.toPath(), "[1,2]".getBytes(StandardCharsets.UTF_8));

		assertEquals("值", ApiGson.loadJsonObjectFromFile(object.getPath()).get("名").getAsString());
		assertEquals(2, ApiGson.loadJsonArrayFromFile(array.getPath()).size());
		assertNull(ApiGson.loadJsonArrayFromFile(object.getPath()));
		assertNull(ApiGson.loadJsonObjectFromFile(new File(tmp.getRoot(), "missing.json").getPath()));
	}
}
