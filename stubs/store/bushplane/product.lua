-- Sample store entry for the plugin host stand-in (stubs/src/xjet/Products.java).
return {
  signature = "com.example.bushplane",
  name = "Bush Plane",
  publisher = "Other Works",
  type = "Aircraft",
  version = "1.0",
  description = "Activated with its own tool after the install.",
  externalDRM = true,
}
